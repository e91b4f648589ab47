/*
 * Pairs an integer type code with a list of Interaction items, both replaceable through setters;
 * the constructor and setter keep the list reference they are given rather than a copy.
 */
package cn.brilelix.statecouncil.data.model;

import java.util.List;

public class InteractionContainer {
    public static final int TYPE1 = 11;
    public static final int TYPE2 = 22;
    public static final int TYPE3 = 33;
    public static final int TYPE4 = 44;
    public static final int TYPE5 = 55;
    public static final int TYPE6 = 66;

    private List<Interaction> mInteractions;

    private int type;

    public InteractionContainer(int type, List<Interaction> interactions) {
        this.type = type;
        mInteractions = interactions;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Interaction> getInteractions() {
        return mInteractions;
    }

    public void setInteractions(List<Interaction> interactions) {
        mInteractions = interactions;
    }

    @Override
    public String toString() {
        // Lists only the titles, each followed by a comma, and leaves out the type; titles "A" and
        // "B" give "InteractionContainer{mInteractions=A,B,}".
        String title = "";
        for (Interaction interaction : mInteractions) {
            title = title + interaction.getTitle() + ",";
        }
        return "InteractionContainer{" +
                "mInteractions=" + title +
                '}';
    }
}
