// Stand-in of the form platform's inline style; the stand-in host draws nothing, so it keeps no size.
package kd.bos.form;

public class StyleCss {

    public void setWidth(String width) {
    }

    public void setHeight(String height) {
    }
}
