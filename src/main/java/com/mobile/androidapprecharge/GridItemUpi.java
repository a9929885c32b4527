/*
 * Mutable bean for one UPI option, holding its name, image, code and id as strings that start as
 * null.
 */
package com.mobile.androidapprecharge;

public class GridItemUpi {
    private String name,image,code,id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
