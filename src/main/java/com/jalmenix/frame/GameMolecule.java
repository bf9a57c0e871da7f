/*
 * Builds a molecule record from a list of strings: the first entry is the name and each later
 * entry must match a MoleculeClass constant.
 */
package com.jalmenix.frame;

import com.jalmenix.ninja.Classification;

import java.util.ArrayList;

public class GameMolecule {
    public String name;
    public ArrayList<Classification.MoleculeClass> moleculeclass;

    public GameMolecule (ArrayList<String> data) {
        this.name = data.get(0);
        // This removes the name from the caller's own list. An empty list throws here, and an
        // unknown class name makes valueOf throw IllegalArgumentException.
        data.remove(0);
        this.moleculeclass = new ArrayList<Classification.MoleculeClass>();
        for (String s:data) {
            this.moleculeclass.add(Classification.MoleculeClass.valueOf(s));
        }
    }
}
