// Stand-in of the form platform's org field control.
package kd.bos.form.field;

public class OrgEdit extends BasedataEdit {
}
