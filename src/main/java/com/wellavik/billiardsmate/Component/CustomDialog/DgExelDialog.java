/*
 * Declares an empty class in this package with no fields or methods.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

public class DgExelDialog {
}
