/*
 * Drives a task rule card from start to finish. It stores an org, two subscribed messages and
 * three audited, enabled payroll activity groups, then opens TaskRuleEdit and sets the org and
 * message. It adds one group through the list the toolbar opens, saves, and prints the host's log,
 * the entry rows and whether the saved id loads back.
 */
package kd.swc.hpdi.example;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.FormShowParameter;
import kd.bos.host.DataStore;
import kd.bos.host.HostView;
import kd.swc.hpdi.formplugin.web.basedata.TaskRuleEdit;

/**
 * Plays the host: a new task rule card gets a payroll activity group from the list it opens, then is saved.
 */
public class TaskRuleCardExample {

    public static void main(String[] args) {
        DynamicObject org = DataStore.insert("bos_org", "number", "ORG-01");
        DynamicObject salaryMsg = DataStore.insert("hpdi_msgsubscriber", "number", "MSG-SALARY");
        DynamicObject bonusMsg = DataStore.insert("hpdi_msgsubscriber", "number", "MSG-BONUS");
        // PG-01 and PG-02 belong to the message chosen on the card below, and PG-03 belongs to the
        // other message.
        DataStore.insert("hpdi_payrollactg", "number", "PG-01", "status", "C", "enable", "1", "msgsubscriber", salaryMsg);
        DataStore.insert("hpdi_payrollactg", "number", "PG-02", "status", "C", "enable", "1", "msgsubscriber", salaryMsg);
        DataStore.insert("hpdi_payrollactg", "number", "PG-03", "status", "C", "enable", "1", "msgsubscriber", bonusMsg);

        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("hpdi_taskrule");
        HostView card = HostView.open(parameter, new TaskRuleEdit());
        IDataModel model = card.getModel();
        model.setValue("createorg", org.get("id"));
        model.setValue("msgsubscriber", salaryMsg.get("id"));
        card.click("bar_addpayrollactg");
        ListSelectedRowCollection selection = new ListSelectedRowCollection();
        // Selects the second record in the offered list, not the first.
        selection.add(new ListSelectedRow(card.offered.get(1).get("id")));
        // Closing the list with this selection hands it back to the card, which appends the chosen
        // group as a new entry row.
        card.closeShownForm(selection);
        // No rule yet holds this org and message, so the save goes through and the model gets an
        // id.
        card.invokeOperation("save");

        card.shown.forEach(System.out::println);
        for (DynamicObject row : model.getEntryEntity("entryentity")) {
            System.out.println("row: executeseq " + row.get("executeseq") + ", payrollactg " + row.get("payrollactg.number"));
        }
        System.out.println("saved: id " + model.getValue("id") + " stored "
            + (DataStore.load("hpdi_taskrule", model.getValue("id")) != null));
    }
}
