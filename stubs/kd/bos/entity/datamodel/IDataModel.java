// Stand-in of the form platform's data model of a card; the stand-in host's HostModel implements it.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObjectCollection;

public interface IDataModel {

    Object getValue(String key);

    void setValue(String key, Object value);

    void setValue(String key, Object value, int row);

    DynamicObjectCollection getEntryEntity(String key);

    int getEntryRowCount(String key);

    void insertEntryRow(String key, int row);

    void beginInit();

    void endInit();
}
