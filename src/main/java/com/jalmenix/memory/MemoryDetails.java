/*
 * Single shared holder of a level number, a list of molecule names and an Atomi mind state,
 * created once when the class loads. Every accessor reads or writes that one instance, and reset
 * restores level 1, an empty list and happy.
 */
package com.jalmenix.memory;

import java.util.ArrayList;
import java.util.List;

public final class MemoryDetails {
    private static final MemoryDetails instance = new MemoryDetails();

    private int level;
    private List<String> allMolecules;
    private Atomi.MindState mindState;

    private MemoryDetails() {
        level = 1;
        allMolecules = new ArrayList();
        mindState = Atomi.MindState.happy;
    }

    public static MemoryDetails getInstance() {
        return instance;
    }

    public static void setInstance(int level) {
        getInstance().setLevel(level);
    }

    public List<String> getAllMolecules() { return getInstance().allMolecules; }

    public int getLevel() { return getInstance().level; }

    public Atomi.MindState getMindState() { return  getInstance().mindState; }

    public void reset() {
        instance.level = 1;
        instance.allMolecules.clear();
        instance.mindState = mindState.happy;
    }

    /**
     * Copies into the existing list, so a list obtained from getAllMolecules stays live. Passing
     * that same list empties it, because it is cleared before the copy.
     */
    public void setAllMolecules(List<String> allMolecules) {
        getInstance().allMolecules.clear();
        getInstance().allMolecules.addAll(allMolecules);
    }

    public void setLevel(int level) { instance.level = level; }

    public void setMindState(Atomi.MindState mindState) {
        getInstance().mindState = mindState;
    }

}
