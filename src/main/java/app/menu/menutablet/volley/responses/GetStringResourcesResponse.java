/*
 * Holds a list of string resources, set through the constructor and returned unchanged.
 */
package app.menu.menutablet.volley.responses;

import app.menu.menutablet.data.StringResource;

import java.util.List;

/**
 * The class is its own payload type, so data, if present, is a second instance; getStringResources
 * reads this instance's list, not data's.
 */
public class GetStringResourcesResponse extends MenuResponse<GetStringResourcesResponse> {

	private List<StringResource> stringResources;


	public List<StringResource> getStringResources() {
		return stringResources;
	}

	public GetStringResourcesResponse(List<StringResource> stringResources) {
		this.stringResources = stringResources;
	}
}
