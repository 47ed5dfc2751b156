/*
 * Declares a public class with no fields, methods or nested types.
 */
package com.dorromex.kbxt.ui.mine.setting.newpassword;

public class NewPassContract {
}
