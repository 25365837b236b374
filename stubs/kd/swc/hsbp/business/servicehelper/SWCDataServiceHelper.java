// Stand-in of the payroll base library's data service of one entity, on the stand-in host's DataStore.
package kd.swc.hsbp.business.servicehelper;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.DataStore;
import kd.bos.orm.query.QFilter;

public class SWCDataServiceHelper {

    private final String entityName;

    public SWCDataServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    /**
     * Copies of the stored records that pass every filter; the stand-in loads all fields, not only those
     * selected.
     */
    public DynamicObject[] query(String selectFields, QFilter[] filters) {
        return DataStore.query(entityName, Arrays.asList(filters)).toArray(new DynamicObject[0]);
    }

    public void updateOne(DynamicObject dataEntity) {
        DataStore.save(entityName, dataEntity);
    }
}
