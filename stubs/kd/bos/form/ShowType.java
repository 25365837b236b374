// Stand-in of the form platform's ways to show a form.
package kd.bos.form;

public enum ShowType {
    Modal, MainNewTabPage
}
