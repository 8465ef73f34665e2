/*
 * Holds an int code with optional fragment_unquieid, position and tag_id values and a payload of
 * type T. Each constructor sets only the values it takes, and the rest keep Java defaults: 0 for
 * the ints and null for data. A receiver therefore cannot tell an unset position from position 0.
 */
package com.evlatix.wanglitiaoapp.util.eventbus;

/**
 * 事件通知
 */
public class Event<T> {
	private int code;
	/**
	 * Has no setter, so it keeps whatever the constructor gave it, or 0.
	 */
	private int fragment_unquieid;
	private int position;
	private int tag_id;
	/**
	 * Null unless a constructor or setData supplies it.
	 */
	private T data;

	public Event(int code) {
		this.code = code;
	}

	public Event(int code, int fragment_unquieid, int position) {
		this.code = code;
		this.fragment_unquieid = fragment_unquieid;
		this.position = position;
	}

	public Event(int code, int fragment_unquieid, int position, int tag_id) {
		this.code = code;
		this.fragment_unquieid = fragment_unquieid;
		this.position = position;
		this.tag_id = tag_id;
	}

	public Event(int code, T data) {
		this.code = code;
		this.data = data;
	}

	public Event(int code, int position, T data) {
		this.code = code;
		this.position = position;
		this.data = data;
	}

	public Event(int code, int fragment_unquieid, int position, T data) {
		this.code = code;
		this.fragment_unquieid = fragment_unquieid;
		this.position = position;
		this.data = data;
	}

	public Event(int code, int fragment_unquieid, int position, int tag_id, T data) {
		this.code = code;
		this.fragment_unquieid = fragment_unquieid;
		this.position = position;
		this.tag_id = tag_id;
		this.data = data;
	}


	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getFragment_unquieid() {
		return fragment_unquieid;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}


	public int getTag_id() {
		return tag_id;
	}

	public void setTag_id(int tag_id) {
		this.tag_id = tag_id;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
