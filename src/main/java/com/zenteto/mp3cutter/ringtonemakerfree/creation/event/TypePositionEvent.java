/*
 * Event posted after one file is deleted, carrying its list position and creation type so that row
 * can be removed.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.creation.event;

import com.zenteto.mp3cutter.ringtonemakerfree.base.event.BaseEvent;

public class TypePositionEvent extends BaseEvent
{
	private int	position;
	private int	type;
	
	public TypePositionEvent(int position, int type){
		this.position = position;
		this.type = type;
	}
	
	public int getPosition() {
		return position;
	}
	
	public int getType() {
		return type;
	}
}
