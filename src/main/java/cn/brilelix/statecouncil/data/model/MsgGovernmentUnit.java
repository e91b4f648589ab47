package cn.brilelix.statecouncil.data.model;

/**
 * A unit with a long id and a name. toString returns just the name, so a view that renders items
 * by toString shows it instead of the id.
 */
public class MsgGovernmentUnit {
    private long unitId;
    private String name;

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
