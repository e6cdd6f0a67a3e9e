/*
 * Wraps one actor in a group that shrinks it to 0.8 scale when pressed and swings it back to full
 * size on release, or when the pointer drags outside the button. A capture listener retargets
 * every event to the wrapper, so listeners see the button rather than the child. For a Group
 * child, transform is switched on during the animation and, once the scale-back finishes, act
 * restores the child's original setting.
 */
package com.melvevio.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Class button, tekan animatin
 */
public class NButton extends Group {

    private Actor actor;
    private boolean animateBack;
    private boolean groupIsTransform;

    /**
     * Leaves actor unset, so create must run before act or reset is called.
     */
    public NButton(){

    }

    public NButton(Actor actor){
        create(actor);
    }

    public NButton(TextureRegion region){
        Image img = new Image(region);
        create(img);
    }

    protected void create(Actor actor){

        setTransform(false);

        this.actor = actor;

        // Keeps the child's own transform flag so push and act only change it when it started off.
        if(actor instanceof Group){
            groupIsTransform = ((Group)actor).isTransform();
        }

        addActor(actor);
        setSize(actor.getWidth(), actor.getHeight());

        // Centers the origin so scaling shrinks toward the middle; a 100x40 actor gets origin (50,
        // 20).
        actor.setOrigin( getWidth()/2 , getHeight()/2 );

        addCaptureListener( new EventListener(){

            @Override
            public boolean handle(Event event) {
                event.setTarget(NButton.this);
                // Returning false leaves the event unhandled, so normal dispatch continues.
                return false;
            }

        });

        addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                push();
				return super.touchDown(event,x, y, pointer, button);
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {

                // Coordinates are local to the button; on a width of 100, x = -3 counts as
                // outside.
                if ( x > getWidth() || x < 0 || y  < 0 || y  > getHeight() ) {
                    release();
                }

				super.touchDragged(event,x, y, pointer);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                release();
				super.touchUp(event,x, y,pointer, button);
			}


		});

        reset();
    }

    public void act(float delta){
        super.act(delta);
        // animateBack is only set by release, so this restore waits until the scale-back actions
        // have all finished.
        if(animateBack && actor.getActions().size == 0 ) {
            animateBack = false;
            if(actor instanceof Group && !groupIsTransform)  ((Group)actor).setTransform(false);
        }
    }

    private void push() {

        if(actor instanceof Group && !groupIsTransform ) ((Group) actor).setTransform(true);

        actor.clearActions();
        actor.addAction(Actions.scaleTo(0.8f, 0.8f, 0.5f, Interpolation.swingOut));
        // Cancels any pending restore from an earlier release, so act cannot switch transform off
        // while the child is still pressed.
        animateBack = false;
    }

    private void release() {
        actor.clearActions();
        actor.addAction( Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut) );
        animateBack = true;
    }

    public void reset(){
        actor.clearActions();
        actor.setScale(1);
    }
}
