package model;

/** A music category. */
public final class PatternGroup {
    public String name;
    public boolean selected;

    public PatternGroup(String name) {
        this.name = name;
    }
}
