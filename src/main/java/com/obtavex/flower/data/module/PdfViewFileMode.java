/*
 * Tells whether a PDF source is a remote URL or a local file.
 */
package com.obtavex.flower.data.module;

public enum PdfViewFileMode {
    URL,
    FILE
}
