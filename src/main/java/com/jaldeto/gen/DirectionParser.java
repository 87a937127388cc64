/*
 * Turns a routes/legs/steps JSON object into map data. decodePoly expands one encoded polyline
 * string into LatLng points. parse flattens every step's polyline into lists of "lat"/"lng" string
 * maps. parsesteps builds one Steps object per JSON step and groups them by route in the static
 * routeSteps. The two parse methods walk the JSON independently, so either can be called alone;
 * routeSteps holds data only after parsesteps has run.
 */
package com.jaldeto.gen;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectionParser {

	/**
	 * Shared by every caller and replaced on each parsesteps call. Keys are the route index as
	 * text ("0", "1", ...); each value holds the steps of all legs of that route, in order.
	 */
	public static HashMap<String, ArrayList<Steps>> routeSteps;

	/**
	 * Each point is two values, and each value is a run of 5-bit chunks stored as characters
	 * offset by 63. The values are deltas added to running lat and lng sums, then divided by 1E5.
	 * For example, "A?" gives 'A'-63=2, which is even, so dlat=1, and '?' gives 0, so the point is
	 * (0.00001, 0). An empty string returns an empty list. A string cut off mid-value makes charAt
	 * throw StringIndexOutOfBoundsException.
	 */
	public static List<LatLng> decodePoly(String encoded) {
		List<LatLng> poly = new ArrayList<LatLng>();
		int index = 0, len = encoded.length();
		int lat = 0, lng = 0;
		while (index < len) {
			int b, shift = 0, result = 0;
			// A chunk of 0x20 or more has its continuation bit set, so another chunk follows,
			// shifted 5 bits further left.
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			// The low bit marks a negative value: result 3 gives ~(1) = -2, and result 2 gives 1.
			int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
			lat += dlat;
			shift = 0;
			result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
			lng += dlng;
			poly.add(new LatLng((double) lat / 1E5, (double) lng / 1E5));
		}
		return poly;
	}

	/**
	 * Optional step fields are each read in their own try block, so a missing one just leaves that
	 * setter uncalled. A missing routes, legs or steps array, or a missing start or end location,
	 * throws JSONException to the outer catch. That ends the whole parse, keeping only the routes
	 * already stored.
	 */
	public void parsesteps(JSONObject jObject) {
		// this list collects the point path of each leg
		List stepsMainList = new ArrayList();
		ArrayList<Steps> totalSteps = null;// list of steps for current option

		routeSteps = new HashMap<String, ArrayList<Steps>>();// steps of each
																// option, keyed
																// by the index
																// of the option
		HashMap<String, String> hm = null;
		try {
			JSONArray jRoutes = jObject.getJSONArray("routes");
			/** Traversing all routes */

			for (int i = 0; i < jRoutes.length(); i++) {
				JSONArray jLegs = ((JSONObject) jRoutes.get(i))
						.getJSONArray("legs");
				List path = new ArrayList<HashMap<String, String>>();
				totalSteps = new ArrayList<Steps>();

				/** Traversing all legs */
				for (int j = 0; j < jLegs.length(); j++) {
					JSONArray jSteps = ((JSONObject) jLegs.get(j))
							.getJSONArray("steps");
					/** Traversing all steps */
					Double endLat = null;
					Double endlong = null;
					Double startLat = null;
					Double startLng = null;
					Location locationEnd = null;
					Location locationStart = null;
					String polyline = "";
					for (int k = 0; k < jSteps.length(); k++) {
						Steps steps = new Steps();
						endLat = (Double) ((JSONObject) ((JSONObject) jSteps
								.get(k)).get("end_location")).get("lat");
						endlong = (Double) ((JSONObject) ((JSONObject) jSteps
								.get(k)).get("end_location")).get("lng");

						startLat = (Double) ((JSONObject) ((JSONObject) jSteps
								.get(k)).get("start_location")).get("lat");
						startLng = (Double) ((JSONObject) ((JSONObject) jSteps
								.get(k)).get("start_location")).get("lng");
						locationEnd = new Location("end");
						locationEnd.setLatitude(endLat);
						locationEnd.setLongitude(endlong);

						locationStart = new Location("start");
						locationStart.setLatitude(startLat);
						locationStart.setLongitude(startLng);
						// Reset for every step, so a step without a polyline decodes to no points
						// instead of reusing the previous step's string.
						polyline = "";

						try {
							polyline = (String) ((JSONObject) ((JSONObject) jSteps
									.get(k)).get("polyline")).get("points");
						} catch (Exception e) {
						}

						try {
							steps.setDistance((Integer) ((JSONObject) ((JSONObject) jSteps
									.get(k)).get("distance")).get("value"));
						} catch (Exception e) {
						}
						try {
							steps.setDuration((Integer) ((JSONObject) ((JSONObject) jSteps
									.get(k)).get("duration")).get("value"));
						} catch (Exception e) {
						}
						try {
							steps.setMessage((String) ((JSONObject) jSteps
									.get(k)).get("html_instructions"));
						} catch (Exception e) {
						}
						steps.setEndLocation(locationEnd);
						try {
							// A trailing space is appended. If the key is absent or not a string,
							// the catch stores a single space, so the maneuver is not left unset.
							steps.setManeuver((String) ((JSONObject) jSteps
									.get(k)).get("maneuver") + " ");
						} catch (Exception e) {
							steps.setManeuver(" ");
						}
						steps.setPolyline(polyline);
						steps.setStartLocation(locationStart);
						try {
							steps.setTravelMode((String) ((JSONObject) jSteps
									.get(k)).get("travel_mode"));
						} catch (Exception e) {
						}
						totalSteps.add(steps);
						/** Traversing all points */

						List<LatLng> list = decodePoly(polyline);

						for (int l = 0; l < list.size(); l++) {
							hm = new HashMap<String, String>();
							hm.put("lat",
									Double.toString(list.get(l).latitude));
							hm.put("lng",
									Double.toString(list.get(l).longitude));
							path.add(hm);
						}
					}
					stepsMainList.add(path);
				}

				// Stored only after all legs of the route are done, so a route that fails partway
				// is not added.
				routeSteps.put("" + i, totalSteps);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * path is created once per route but added after each leg, so a two-leg route adds the same
	 * list object twice, holding the points of both legs. Unlike parsesteps, a step without
	 * "polyline" throws JSONException, which stops parsing and returns what was collected so far.
	 */
	public List<List<HashMap<String, String>>> parse(JSONObject jObject) {

		List<List<HashMap<String, String>>> routes = new ArrayList<List<HashMap<String, String>>>();
		JSONArray jRoutes = null;
		JSONArray jLegs = null;
		JSONArray jSteps = null;
		try {

			jRoutes = jObject.getJSONArray("routes");

			/** Traversing all routes */
			for (int i = 0; i < jRoutes.length(); i++) {
				jLegs = ((JSONObject) jRoutes.get(i)).getJSONArray("legs");
				List path = new ArrayList<HashMap<String, String>>();

				/** Traversing all legs */
				for (int j = 0; j < jLegs.length(); j++) {
					jSteps = ((JSONObject) jLegs.get(j)).getJSONArray("steps");
					/** Traversing all steps */

					for (int k = 0; k < jSteps.length(); k++) {
						String polyline = "";
						polyline = (String) ((JSONObject) ((JSONObject) jSteps
								.get(k)).get("polyline")).get("points");
						/** Traversing all points */
						List<LatLng> list = decodePoly(polyline);

						for (int l = 0; l < list.size(); l++) {
							HashMap<String, String> hm = new HashMap<String, String>();
							hm.put("lat",
									Double.toString(list.get(l).latitude));
							hm.put("lng",
									Double.toString(list.get(l).longitude));
							path.add(hm);
						}
					}
					routes.add(path);

				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return routes;
	}
}
