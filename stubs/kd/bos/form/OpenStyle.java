// Stand-in of the form platform's open style of a shown form.
package kd.bos.form;

public class OpenStyle {

    private ShowType showType;

    public ShowType getShowType() {
        return showType;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    /**
     * Ignored here; the platform applies the style to the shown form.
     */
    public void setInlineStyleCss(StyleCss styleCss) {
    }
}
