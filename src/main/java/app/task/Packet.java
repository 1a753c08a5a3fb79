/*
 * Pairs a byte array with the FrameListener it belongs to; ResultListener hands these packets to
 * consumers, and the getters return the stored references.
 */
package app.task;

import app.frame.Frame;
import app.frame.FrameListener;

public class Packet {
	public FrameListener listener;
	public byte[] data;
	
	public Packet(FrameListener listener, byte[] bytes, int start, int currentNum, Frame lastRequestFrame){
		this.listener = listener;
		this.data = bytes;
	}
	public byte[] getData(){
		return data;
	}
	public FrameListener getListener(){
		return listener;
	}
}
