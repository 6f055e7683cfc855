// The scanner's last decoded image, written in Java (com/tools/XCImage.java).
package com.tools;

parcelable XCImage;
