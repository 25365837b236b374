// Stand-in host: the data model of a card on its record. The form's metadata (metadata/<formId>.properties)
// names the entity each reference field refers to, and the entry's fields; a key the header lacks reads and
// writes the entry's current row (the row last inserted, else row 0).
package kd.bos.host;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Properties;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.OrgEdit;
import kd.bos.form.plugin.AbstractFormPlugin;

public class HostModel implements IDataModel {

    private static final String ENTRY = "entryentity";

    private final Properties metadata = new Properties();
    private final DynamicObject dataEntity;
    private final AbstractFormPlugin plugin;
    private int currentRow;
    private boolean initializing;

    HostModel(String formId, DynamicObject dataEntity, AbstractFormPlugin plugin) {
        try (InputStream in = HostModel.class.getResourceAsStream("/metadata/" + formId + ".properties")) {
            metadata.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.dataEntity = dataEntity;
        this.plugin = plugin;
        if (metadata.containsKey(ENTRY) && dataEntity.get(ENTRY) == null) {
            dataEntity.set(ENTRY, new DynamicObjectCollection());
        }
    }

    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    /**
     * The entity the field refers to, or null when the field holds a plain value.
     */
    String getRefEntity(String key) {
        String reference = metadata.getProperty(key);
        return reference == null ? null : reference.split(",")[0];
    }

    /**
     * The control of a reference field, or null for any other key.
     */
    BasedataEdit createControl(String key) {
        String reference = metadata.getProperty(key);
        if (reference == null) {
            return null;
        }
        return reference.endsWith(",OrgEdit") ? new OrgEdit() : new BasedataEdit();
    }

    private boolean isEntryField(String key) {
        return Arrays.asList(metadata.getProperty(ENTRY, "").split(",")).contains(key);
    }

    @Override
    public Object getValue(String key) {
        if (!isEntryField(key)) {
            return dataEntity.get(key);
        }
        DynamicObjectCollection rows = getEntryEntity(ENTRY);
        return rows.isEmpty() ? null : rows.get(currentRow).get(key);
    }

    @Override
    public void setValue(String key, Object value) {
        setValue(key, value, currentRow);
    }

    /**
     * A reference field given an id holds the stored record of its entity; outside beginInit/endInit the
     * plug-in is told of the change.
     */
    @Override
    public void setValue(String key, Object value, int row) {
        DynamicObject target = isEntryField(key) ? getEntryEntity(ENTRY).get(row) : dataEntity;
        String refEntity = getRefEntity(key);
        Object newValue = refEntity == null || value == null || value instanceof DynamicObject ? value
            : DataStore.load(refEntity, value);
        Object oldValue = target.get(key);
        target.set(key, newValue);
        if (!initializing) {
            plugin.propertyChanged(new PropertyChangedArgs(() -> key, new ChangeData(oldValue, newValue)));
        }
    }

    @Override
    public DynamicObjectCollection getEntryEntity(String key) {
        return (DynamicObjectCollection) dataEntity.get(key);
    }

    @Override
    public int getEntryRowCount(String key) {
        return getEntryEntity(key).size();
    }

    @Override
    public void insertEntryRow(String key, int row) {
        getEntryEntity(key).add(row, new DynamicObject());
        currentRow = row;
    }

    @Override
    public void beginInit() {
        initializing = true;
    }

    @Override
    public void endInit() {
        initializing = false;
    }
}
