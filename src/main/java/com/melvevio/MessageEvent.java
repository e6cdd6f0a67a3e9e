package com.melvevio;

import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * Scene2d event that carries a message code up to the listeners of the actor that fired it.
 */
public class MessageEvent extends Event {
	public int code;

	public MessageEvent(int code){
		this.code = code;
	}
}
