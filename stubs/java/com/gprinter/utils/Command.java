// Replacement for the unserved printer SDK: the printer command languages.
package com.gprinter.utils;

public enum Command {
    ESC, TSC, CPCL
}
