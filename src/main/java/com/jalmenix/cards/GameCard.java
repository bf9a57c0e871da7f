package com.jalmenix.cards;

import com.badlogic.gdx.graphics.Texture;
import com.jalmenix.ninja.Classification;

import java.util.ArrayList;

//Class for the Game Cards 
public class GameCard {
    // name of the Card 
    public String name;
    
    //List of the Card's molecule classes
    public ArrayList<Classification.MoleculeClass> moleculeclass;

    // Texture (picture/image) for the Card
    public Texture texture;

    //Class Constructor for the Card 
    public GameCard(String name, ArrayList<Classification.MoleculeClass> moleculecls) {
        // Keeps the list reference it was given. The texture stays null until setTexture is
        // called.
        this.name = name;
        this.moleculeclass = moleculecls;
    }

    //Function to get the texture of Card 
    public Texture getTexture() {
        return texture;
    }
    //Function to set the texture of Card 
    public void setTexture(Texture texture) {
        this.texture = texture;
    }

}
