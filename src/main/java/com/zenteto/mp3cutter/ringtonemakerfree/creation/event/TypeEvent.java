/*
 * Event carrying a creation type value, posted after "delete all" is confirmed.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation.event;

import com.zenteto.mp3cutter.ringtonemakerfree.base.event.BaseEvent;

public class TypeEvent extends BaseEvent
{
	private int	type;
	
	public TypeEvent(int type){
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
}
