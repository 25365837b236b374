// Stand-in of the form platform's confirm box buttons.
package kd.bos.form;

public enum MessageBoxOptions {
    OKCancel, YesNo
}
