/*
 * Pairs an actor with one action: start replaces the actor's actions with it, finish pushes the
 * first queued action far ahead in time and then clears all actions, and isFinished checks for an
 * empty action list.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SceneSegment {
    private Actor actor;
    private Action action;

    public SceneSegment(Actor actor, Action action) {


        this.actor = actor;
        this.action = action;
    }

    public void finish(){
        if (actor.hasActions())
            actor.getActions().first().act(100000);

        actor.clearActions();
    }

    public boolean isFinished() {
        if (actor.getActions().size == 0){
            return true;
        }
        return false;
    }

    public void start(){

        actor.clearActions();
        actor.addAction(action);

    }

}
