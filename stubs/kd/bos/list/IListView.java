// Stand-in of the form platform's view of an open list; the stand-in host's HostView implements it.
package kd.bos.list;

import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.IFormView;

public interface IListView extends IFormView {

    ListSelectedRowCollection getSelectedRows();

    String getBillFormId();
}
