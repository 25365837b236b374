// Stand-in of the form platform's confirm box answer; OK on an OKCancel box comes back as Yes.
package kd.bos.form;

public enum MessageBoxResult {
    Yes, No, Cancel
}
