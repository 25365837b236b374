// Stand-in of the form platform's parameter of a list to show: the list offers the stored records of its
// bill form that pass its filters.
package kd.bos.list;

import kd.bos.bill.OperationStatus;
import kd.bos.form.FormShowParameter;

public class ListShowParameter extends FormShowParameter {

    private final ListFilterParameter listFilterParameter = new ListFilterParameter();
    private String billFormId;
    private boolean multiSelect = true;

    public String getBillFormId() {
        return billFormId;
    }

    public void setBillFormId(String billFormId) {
        this.billFormId = billFormId;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * Ignored here, like setStatus; the platform's parameter keeps both.
     */
    public void setLookUp(boolean lookUp) {
    }

    public void setStatus(OperationStatus status) {
    }

    public ListFilterParameter getListFilterParameter() {
        return listFilterParameter;
    }
}
