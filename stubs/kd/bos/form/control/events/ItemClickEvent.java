// Stand-in of the form platform's toolbar item click.
package kd.bos.form.control.events;

public class ItemClickEvent {

    private final String itemKey;

    public ItemClickEvent(String itemKey) {
        this.itemKey = itemKey;
    }

    public String getItemKey() {
        return itemKey;
    }
}
