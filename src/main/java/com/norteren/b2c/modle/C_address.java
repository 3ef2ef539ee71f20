/*
 * Holds one row of the local address table as strings: id, contact person and phone, city, street
 * address and status. The id is a string even though the column is an integer, because
 * C_addressDao reads every column with getString.
 */
package com.norteren.b2c.modle;

/**
 * A delivery address kept in the local table C_address; status "1" marks the default one.
 */
public class C_address {

	/**
	 * Null until the row is read back. Insert does not write it, so SQLite assigns the id.
	 */
	private String id;
	private String lock_man;
	private String lock_phone;
	private String city;
	private String lock_address;
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLock_man() {
		return lock_man;
	}

	public void setLock_man(String lock_man) {
		this.lock_man = lock_man;
	}

	public String getLock_phone() {
		return lock_phone;
	}

	public void setLock_phone(String lock_phone) {
		this.lock_phone = lock_phone;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLock_address() {
		return lock_address;
	}

	public void setLock_address(String lock_address) {
		this.lock_address = lock_address;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
