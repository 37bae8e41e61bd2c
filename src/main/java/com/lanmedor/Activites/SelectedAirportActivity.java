/*
 * Lets the user set the pick and drop points of an airport trip on a map, shows the route,
 * distance and travel time, and saves the trip to shared preferences before opening
 * RidenowActivity. In onCreate, the stored subgroup_id picks one of three modes and writes it into
 * tvSelectPackage as citytoairport, airporttocity or airporttonfro; each later click handler
 * branches on that text. While the map camera moves, its centre is reverse-geocoded into the pick
 * or drop address, depending on the text of tvSelectAddressprocess. The confirm button fills in
 * the fixed airport coordinates on the airport side, starts a Distance Matrix task and one or two
 * Directions tasks, and places both markers. The GoogleApiClient is built in onCreate, connected
 * in onStart and disconnected in onStop, and a permission grant replays onMapReady and
 * onConnected.
 */
package com.lanmedor.Activites;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.loopj.android.http.HttpGet;
import com.lanmedor.Helpers.HttpConnection;
import com.lanmedor.Helpers.PathJSONParser;
import com.lanmedor.Helpers.Api;
import com.lanmedor.R;

import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own map callback, client connection listener, location-settings callback and
 * location listener. Its handlers share state through the from/to coordinate fields and through
 * the texts of tvSelectPackage and tvSelectAddressprocess, which act as mode flags.
 */
public class SelectedAirportActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnClickListener, LocationListener, ResultCallback<LocationSettingsResult> {
	RelativeLayout rlAproximateKms;
	RelativeLayout rlAproximateTime;
	RelativeLayout rlCityTo;
	RelativeLayout rlAirportTo;
    Toolbar toolbarAirport;
	Spinner spSelectAirportPackages;
	LinearLayout llEmptyInfo;
	LinearLayout llViewLine;
	LinearLayout llAirBookTypePackages;
	ImageView imgSearchDrop;
	ImageView imgCloseScreen;
	ImageView imgAirTravelDatepoint;
	ImageView imgMainMarkerAirport;
	TextView tvSelectPackage;
	TextView tvDistance;
	TextView tvEmtyInfo;
	TextView tvDurationairtwopoints;
	TextView tvPickAddress;
	TextView tvDropAddress;
	TextView tvAirTRavelDatepoint;
	TextView tvAirTravelTimePoint;
	TextView tvCartHeader;
	/**
	 * Pick-side coordinates, 0.0 until set. The camera listener writes them in pick mode, as does
	 * an autocomplete result; the airporttocity confirm overwrites them with the airport values.
	 */
	private double fromlatitude;
	private double fromlongitude;
	/**
	 * Filled from the last known location in onConnected.
	 */
	private double currentlatitude;
	private double currentlongitude;
	/**
	 * Drop-side coordinates, 0.0 until set. The camera listener writes them in drop mode, as does
	 * an autocomplete result; the citytoairport confirm overwrites them with the airport values.
	 */
	private double tolatitude;
	private double tolongitude;
	/**
	 * Target of the most recent camera change, passed to the reverse geocoder.
	 */
	private double currentmovelatitude;
	private double currentmovelongitude;
	/**
	 * Marker positions, rebuilt from the from/to fields on each successful confirm.
	 */
	LatLng picklatLng;
	LatLng droplatlng;
	/**
	 * Its text is a mode flag. "pick" or an empty text sends camera moves to the pick address, and
	 * "drop" sends them to the drop address; any other text stops both.
	 */
	TextView tvSelectAddressprocess;
	String packagename;
	String subgroup_id;
	Button btnGotoNext;
	Button btnOkEmptyInfo;

	/**
	 * Copy of the tvSelectPackage text, re-read at the start of each button click.
	 */
	String pckage;
	Button btnAirSubmit;

	@Override
	public void onResult(LocationSettingsResult locationSettingsResult) {
		final com.google.android.gms.common.api.Status status = locationSettingsResult.getStatus();
		// Status codes other than these two are ignored. The resolution dialog returns its outcome
		// through onActivityResult under REQUEST_CHECK_SETTINGS.
		switch (status.getStatusCode()) {
			case LocationSettingsStatusCodes.SUCCESS:
				break;
			case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
				try {
					status.startResolutionForResult(
							SelectedAirportActivity.this,
							REQUEST_CHECK_SETTINGS);
				} catch (IntentSender.SendIntentException e) {
					// Ignore the error.
				}
				break;
		}
	}

	/**
	 * Fetches Distance Matrix JSON off the main thread, then shows the distance and duration texts
	 * in the two approximate-value rows.
	 */
	private class DownloadDistanceJsonTask extends AsyncTask<String, Void, String> {
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d("Distance response", "Started");
		}

		protected String doInBackground(String... urls) {
			// Lines are appended with no separator, and the bodies of several URLs would be joined
			// into one string. When every request fails, the result stays empty, and the JSON
			// parse in onPostExecute throws.
			String responseString = "";
			for (String url : urls) {
				DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
				try {
					HttpGet httpGet = new HttpGet(url);
					BufferedReader reader = new BufferedReader(new InputStreamReader(defaultHttpClient.execute(httpGet).getEntity().getContent()));
					while (true) {
						String readLine = reader.readLine();
						if (readLine == null) {
							break;
						}
						responseString = responseString + readLine;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on success and on failure, so each client's connections are released
					// before the next URL is tried.
					defaultHttpClient.getConnectionManager().shutdown();
				}
			}
			return responseString;
		}

		protected void onPostExecute(String result) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			try {
				JSONObject json = new JSONObject(result);
				// Only rows[0].elements[0] is used. An element whose status is not OK, such as no
				// route, has no distance, and gets the same texts as a failed request.
				if (json.getString("status").equals("OK")) {
					JSONObject temp = json.getJSONArray("rows").getJSONObject(0).getJSONArray("elements").getJSONObject(0);
					if (temp.getString("status").equals("OK")) {
						Log.d("Distance object", temp.getJSONObject("distance").getString("text"));
						gdistance = temp.getJSONObject("distance").getString("text");
						gduration = temp.getJSONObject("duration").getString("text");
					} else {
						gdistance = "undefined kms";
						gduration = "undefined time";
					}
				} else {
					gdistance = "undefined kms";
					gduration = "undefined time";
				}
				// Reached only when the JSON parsed. A JSONException skips these updates, so the
				// rows keep their earlier visibility and text.
				rlAproximateKms.setVisibility(View.VISIBLE);
				rlAproximateTime.setVisibility(View.VISIBLE);
				tvDistance.setText(gdistance);
				tvDurationairtwopoints.setText(gduration);
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			// Logged whether or not parsing succeeded, including an empty response.
			Log.d("distance matrix", result);
		}
	}

	/**
	 * Texts from the latest distance response, or the "undefined" fallbacks.
	 */
	public String gduration;
	public String gdistance;
	/**
	 * Stays null when checkPlayServices fails in onCreate. The connect call in onStart then throws
	 * inside its try, and the exception is only logged.
	 */
	private GoogleApiClient mGoogleApiClient = null;
	/**
	 * Null until onMapReady runs. The confirm handlers call it without a null check, so the map
	 * must be ready before confirm is pressed.
	 */
	private GoogleMap mMap;
	protected LocationRequest locationRequest;
	/**
	 * Request code matched in onRequestPermissionsResult.
	 */
	public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
	Marker markerCurre = null;
	Context mContext;
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	final Context context = this;
	/**
	 * Request code for the location-settings resolution dialog started in onResult.
	 */
	int REQUEST_CHECK_SETTINGS = 100;
	Fragment fmSelectAirport;
	SharedPreferences sp;
	/**
	 * Fixed airport coordinates. They are the destination for citytoairport, the origin for
	 * airporttocity, and an endpoint of both URLs in the to-and-fro mode.
	 */
	private double airportlat = 17.241251;
	private double airportlng = 78.431128;
	/**
	 * Turns Directions JSON into a route line. PathJSONParser yields routes as lists of points,
	 * each point a map whose "lat" and "lng" keys hold numbers as strings.
	 */
	private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
		protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
			// Stays null when the JSON or the parse fails.
			List<List<HashMap<String, String>>> routes = null;
			try {
				routes = new PathJSONParser().parse(new JSONObject(jsonData[0]));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return routes;
		}

		protected void onPostExecute(List<List<HashMap<String, String>>> routes) {
			PolylineOptions lineOptions = null;
			try {
				// A null routes list throws here, and the catch below leaves the map unchanged.
				for (int i = 0; i < routes.size(); i++) {
					ArrayList<LatLng> points = new ArrayList<>();
					lineOptions = new PolylineOptions();

					// Fetching i-th route
					List<HashMap<String, String>> path = routes.get(i);

					// Fetching all the points in i-th route
					for (int j = 0; j < path.size(); j++) {
						HashMap<String, String> point = path.get(j);
						// A point with a missing or unparseable lat or lng throws, and the catch
						// then skips drawing for the whole result.
						LatLng position = new LatLng(Double.parseDouble(point.get("lat")), Double.parseDouble(point.get("lng")));
						points.add(position);
					}
					lineOptions.addAll(points);
					lineOptions.width(5.0f);
					lineOptions.color(Color.BLUE);

				}
				// lineOptions is replaced on each pass, so only the options from the last route
				// reach the map. With a single route, that is the one drawn.
				mMap.addPolyline(lineOptions);
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	/**
	 * Downloads one Directions response and hands the body to a new ParserTask. onPostExecute runs
	 * on the main thread, where the chained task is started.
	 */
	private class ReadTask extends AsyncTask<String, Void, String> {
		protected String doInBackground(String... url) {
			// Stays empty on failure. ParserTask's JSON parse then fails, and no line is drawn.
			String data = "";
			try {
				data = new HttpConnection().readUrl(url[0]);
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return data;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			new ParserTask().execute(new String[]{result});
		}
	}

	String[] packages = new String[]{"City to Airport-40kms@ 630", "City to Airport-30kms@ 499", "Airport to City-40kms@ 500", "Airport to City-30kms@ 399", "Airport to n fro-80kms@ 1080", "Airport to n fro-60kms@ 899"};
	/**
	 * Saved as the drop address for citytoairport and as the pick address for airporttocity.
	 */
	String airportaddress="Shamshabad International Airport,Hyderabad, Telangana 500409";
	/**
	 * Rebuilt on each confirm. Its position feeds the bounds used for the final camera move.
	 */
	MarkerOptions pickmarker;
	MarkerOptions dropmarker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selected_airport);
		this.mContext = this;

		((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fmSelectAirport)).getMapAsync(this);
		// onMapReady has not run yet, so mMap is still null here. With Play services available,
		// this makes a second getMapAsync call on the same fragment.
		setUpMapIfNeeded();
		// The same "ZeeCabsPrefs" file is shared with the screens that read the booking keys.
		sp = getApplicationContext().getSharedPreferences("ZeeCabsPrefs", MODE_PRIVATE);


		// Move the map's my-location button to the bottom of the screen
		View fragment = findViewById(Integer.parseInt("1"));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((View) fragment.getParent()).findViewById(Integer.parseInt("2")).getLayoutParams();
		// A rule value of 0 removes ALIGN_PARENT_TOP, and RelativeLayout.TRUE sets
		// ALIGN_PARENT_BOTTOM.
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		// These views must be bound before the listeners below, which read them.
		rlCityTo = findViewById(R.id.rlCityto);
		rlAirportTo = findViewById(R.id.rlAirportTo);
		imgSearchDrop = findViewById(R.id.imgSearchDrop);
		imgSearchPick = findViewById(R.id.imgSearchPick);
		rlAproximateKms = findViewById(R.id.rlAproximateKms);
		rlAproximateTime = findViewById(R.id.rlAproximateTime);
		toolbarAirport = findViewById(R.id.toolbarAirport);

		tvDistance = findViewById(R.id.tvDistanceairtwopoints);
		tvDurationairtwopoints = findViewById(R.id.tvDurationairtwopoints);
		tvEmtyInfo = findViewById(R.id.tvEmtyInfo);
		tvPickAddress = findViewById(R.id.tvPickAddress);
		tvDropAddress = findViewById(R.id.tvDropAddress);
		tvSelectAddressprocess = findViewById(R.id.tvSelectAddressprocess);
		llEmptyInfo = findViewById(R.id.llEmptyInfo);
		btnOkEmptyInfo = findViewById(R.id.btnOkEmptyInfo);
		imgMainMarkerAirport = findViewById(R.id.imgMainMarkerAirport);
		btnConfirmBooking = findViewById(R.id.btnConfirmBooking);
		btnGotoNext = findViewById(R.id.btnGotoNext);
		llViewLine = findViewById(R.id.llViewLine);
		llAirBookTypePackages = findViewById(R.id.llAirBookTypePackages);
		spSelectAirportPackages = findViewById(R.id.spSelectAirportPackages);
		tvAirTRavelDatepoint = findViewById(R.id.tvAirTRavelDatepoint);
		tvAirTravelTimePoint = findViewById(R.id.tvAirTravelTimePoint);
		imgAirTravelDatepoint = findViewById(R.id.imgAirTravelDatepoint);
		btnAirSubmit = findViewById(R.id.btnAirSubmit);
		imgCloseScreen = findViewById(R.id.imgCloseScreen);
		tvCartHeader = findViewById(R.id.tvCartHeader);

		imgCloseScreen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity is not finished, so it stays on the back stack under
				// ZeeCabsActivity.
				startActivity(new Intent(SelectedAirportActivity.this, ZeeCabsActivity.class));
			}
		});
		tvCartHeader.setText("Selected Airport Package");

		tvSelectPackage = findViewById(R.id.tvSelectPackage);
		btnGotoNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// tvSelectPackage was set in onCreate from subgroup_id. When its text matches none
				// of the three values, nothing is saved, and RidenowActivity still opens with
				// whatever the preferences held before.
				pckage = tvSelectPackage.getText().toString();
				packages.equals("");

				// The drop side is the fixed airport address. The coordinates saved are whatever
				// the from/to fields hold at this moment.
				if (pckage.equals("citytoairport")) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("pickaddress", tvPickAddress.getText().toString());
					// Coordinates are stored as strings, so 17.241251 becomes "17.241251" and
					// readers must parse them. Keys such as "picklatittude" must match the
					// readers' spelling exactly.
					editor.putString("picklatittude", String.valueOf(fromlatitude));
					editor.putString("picklongittude", String.valueOf(fromlongitude));
					editor.putString("dropaddress",airportaddress);
					editor.putString("droplatittude", String.valueOf(tolatitude));
					editor.putString("droplongittude",String.valueOf(tolongitude));
					editor.putString("clickride","air");
					// commit writes synchronously, so the values are on disk before the next
					// screen starts and reads them.
					editor.commit();

				}

				// The pick side is the fixed airport address. The drop address comes from the
				// geocoded or picked text.
				if (pckage.equals("airporttocity")) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("pickaddress", airportaddress);
                    editor.putString("picklatittude", String.valueOf(fromlatitude));
                    editor.putString("picklongittude", String.valueOf(fromlongitude));
                    editor.putString("dropaddress",tvDropAddress.getText().toString());
                    editor.putString("droplatittude", String.valueOf(tolatitude));
                    editor.putString("droplongittude",String.valueOf(tolongitude));
					editor.putString("clickride","air");
                    editor.commit();



				}
				// Both addresses come from the address views, and both ends come from the from/to
				// fields.
				if (pckage.equals("airporttonfro")) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("pickaddress",tvPickAddress.getText().toString());
					editor.putString("picklatittude", String.valueOf(fromlatitude));
					editor.putString("picklongittude", String.valueOf(fromlongitude));
					editor.putString("dropaddress",tvDropAddress.getText().toString());
					editor.putString("droplatittude", String.valueOf(tolatitude));
					editor.putString("droplongittude",String.valueOf(tolongitude));
					editor.putString("clickride","air");
					editor.commit();
				}

				startActivity(new Intent(SelectedAirportActivity.this, RidenowActivity.class));






			}
		});


		btnConfirmBooking.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The text "Address" in either address view counts as the unset value. Geocoding
				// or a picked place replaces it.
				pckage = tvSelectPackage.getText().toString();

				if (pckage.equals("airporttonfro")) {
					if (tvPickAddress.getText().toString().equals("Address")) {
						llEmptyInfo.setVisibility(View.VISIBLE);
						tvEmtyInfo.setText("Please Select Pick Address");
						// The OK handler is set again on every failed confirm. It only hides the
						// overlay and clears its text.
						btnOkEmptyInfo.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								llEmptyInfo.setVisibility(View.GONE);
								tvEmtyInfo.setText("");
							}
						});
					} else if (tvDropAddress.getText().toString().equals("Address")) {
						llEmptyInfo.setVisibility(View.VISIBLE);
						tvEmtyInfo.setText("Please Select Drop Address");
						btnOkEmptyInfo.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								llEmptyInfo.setVisibility(View.GONE);
								tvEmtyInfo.setText("");
							}
						});
					} else {
						imgMainMarkerAirport.setVisibility(View.GONE);
						// Sets a text that matches none of "pick", "drop" or empty. Later camera
						// moves, including the animation below, then no longer rewrite addresses
						// or coordinates.
						tvSelectAddressprocess.setText("adssf");
						btnConfirmBooking.setVisibility(View.GONE);
						btnGotoNext.setVisibility(View.VISIBLE);
						rlAproximateKms.setVisibility(View.VISIBLE);
						rlAproximateTime.setVisibility(View.VISIBLE);
						// Measures from the pick point to the drop point as held in the from/to
						// fields.
						getDistanceTask();
						rlAirportTo.setVisibility(View.GONE);
						rlCityTo.setVisibility(View.GONE);
						String url = airporttocityDirectionsUrl();
						String url1 = citytoairportDirectionsUrl();
						// Two independent tasks draw the airport-to-drop leg and the
						// pick-to-airport leg. Each adds its own polyline, and either may finish
						// first.
						new ReadTask().execute(new String[]{url});
						new ReadTask().execute(new String[]{url1});
						picklatLng = new LatLng(fromlatitude, fromlongitude);
						droplatlng = new LatLng(tolatitude, tolongitude);

						pickmarker = new MarkerOptions()
								.position(picklatLng)
								.icon(BitmapDescriptorFactory.fromResource(R.mipmap.source))
								.draggable(true)
								.title("Pick Location");
						// The marker is added and its info window shown at once. The moveCamera
						// calls are superseded by the animateCamera at the end.
						mMap.addMarker(pickmarker).showInfoWindow();
						mMap.moveCamera(CameraUpdateFactory.newLatLng(picklatLng));
						dropmarker = new MarkerOptions()
								.position(droplatlng)
								.icon(BitmapDescriptorFactory.fromResource(R.mipmap.destination))
								.draggable(true)
								.title("Drop Location");
						mMap.addMarker(dropmarker).showInfoWindow();
						mMap.moveCamera(CameraUpdateFactory.newLatLng(droplatlng));
						LatLngBounds.Builder builder = new LatLngBounds.Builder();
						builder.include(pickmarker.getPosition());
						builder.include(dropmarker.getPosition());
						LatLngBounds bounds = builder.build();
						int width = getResources().getDisplayMetrics().widthPixels;
						// Padding is 20% of the screen width on each side. For example, a
						// 1080-pixel-wide screen gives a 216-pixel padding. Passing the width and
						// height lets the bounds be computed before the map view has its final
						// size.
						CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, getResources().getDisplayMetrics().heightPixels, (int) (width * 0.2d));
						mMap.animateCamera(cu);

					}


				}
				// Only the pick address is needed, because the drop end is always the airport.
				if (pckage.equals("citytoairport")) {
					// The destination must be set before getDistanceTask below reads
					// tolatitude/tolongitude.
					tolatitude = airportlat;
					tolongitude = airportlng;

					if (tvPickAddress.getText().toString().equals("Address")) {

						llEmptyInfo.setVisibility(View.VISIBLE);
						tvEmtyInfo.setText("Please Select Pick Address");
						btnOkEmptyInfo.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								llEmptyInfo.setVisibility(View.GONE);
								tvEmtyInfo.setText("");
							}
						});
					} else {

						// Starts the distance task with the pick point and the airport coordinates
						// just set.
						getDistanceTask();
						rlAproximateKms.setVisibility(View.VISIBLE);
						rlAproximateTime.setVisibility(View.VISIBLE);
						rlAirportTo.setVisibility(View.GONE);
						rlCityTo.setVisibility(View.GONE);
						btnConfirmBooking.setVisibility(View.GONE);
						btnGotoNext.setVisibility(View.VISIBLE);
						imgMainMarkerAirport.setVisibility(View.GONE);
						tvSelectAddressprocess.setText("adssf");
						// With the fields set above, the URL runs from the chosen pick point to
						// the airport.
						String url = getMapsApiDirectionsUrl();
						new ReadTask().execute(new String[]{url});
						picklatLng = new LatLng(fromlatitude, fromlongitude);
						droplatlng = new LatLng(tolatitude, tolongitude);
						sp = getApplicationContext().getSharedPreferences("ZeeCabsPrefs", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						// Here droparea is a fixed text. In the other modes, getDropAddress writes
						// the geocoded sublocality under this key.
						editor.putString("droparea", "Shamshabad");
						editor.commit();
						pickmarker = new MarkerOptions()
								.position(picklatLng)
								.icon(BitmapDescriptorFactory.fromResource(R.mipmap.source))
								.draggable(true)
								.title("Pick Location");
						mMap.addMarker(pickmarker).showInfoWindow();
						mMap.moveCamera(CameraUpdateFactory.newLatLng(picklatLng));
						dropmarker = new MarkerOptions()
								.position(droplatlng)
								.icon(BitmapDescriptorFactory.fromResource(R.mipmap.destination))
								.draggable(true)
								.title("Drop Location");
						mMap.addMarker(dropmarker).showInfoWindow();
						mMap.moveCamera(CameraUpdateFactory.newLatLng(droplatlng));
						LatLngBounds.Builder builder2 = new LatLngBounds.Builder();
						builder2.include(pickmarker.getPosition());
						builder2.include(dropmarker.getPosition());
						LatLngBounds bounds2 = builder2.build();
						int width2 = getResources().getDisplayMetrics().widthPixels;
						CameraUpdate cu2 = CameraUpdateFactory.newLatLngBounds(bounds2, width2, getResources().getDisplayMetrics().heightPixels, (int) (width2 * 0.2d));
						mMap.animateCamera(cu2);
					}
				}
				// Only the drop address is needed, because the pick end is always the airport.
				if (pckage.equals("airporttocity")) {
					// The origin must be set before getDistanceTask and getMapsApiDirectionsUrl
					// read fromlatitude/fromlongitude.
					fromlatitude = airportlat;
					fromlongitude = airportlng;
					if (tvDropAddress.getText().toString().equals("Address")) {

						llEmptyInfo.setVisibility(View.VISIBLE);
						tvEmtyInfo.setText("Please Select Drop Address");
						btnOkEmptyInfo.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								llEmptyInfo.setVisibility(View.GONE);
								tvEmtyInfo.setText("");
							}
						});
					} else {

						getDistanceTask();
						rlAproximateKms.setVisibility(View.VISIBLE);
						rlAproximateTime.setVisibility(View.VISIBLE);
						rlAirportTo.setVisibility(View.GONE);
						rlCityTo.setVisibility(View.GONE);
						imgMainMarkerAirport.setVisibility(View.GONE);
						tvSelectAddressprocess.setText("adssf");
						btnConfirmBooking.setVisibility(View.GONE);
						btnGotoNext.setVisibility(View.VISIBLE);
						// Built after fromlatitude and fromlongitude were replaced by the airport
						// values, so the pick marker sits on the airport.
						picklatLng = new LatLng(fromlatitude, fromlongitude);
						droplatlng = new LatLng(tolatitude, tolongitude);
						String url = getMapsApiDirectionsUrl();
						new ReadTask().execute(new String[]{url});

						pickmarker = new MarkerOptions()
								.position(picklatLng)
								.icon(BitmapDescriptorFactory.fromResource(R.mipmap.source))
								.draggable(true)
								.title("Pick Location");
						sp = getApplicationContext().getSharedPreferences("ZeeCabsPrefs", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						// Fixed pick area for this mode. It replaces any sublocality
						// getPickAddress stored earlier.
						editor.putString("pickarea", "Shamshabad");
						editor.commit();


						mMap.addMarker(pickmarker).showInfoWindow();
						mMap.moveCamera(CameraUpdateFactory.newLatLng(picklatLng));
						dropmarker = new MarkerOptions()
								.position(droplatlng)
								.icon(BitmapDescriptorFactory.fromResource(R.mipmap.destination))
								.draggable(true)
								.title("Drop Location");
						mMap.addMarker(dropmarker).showInfoWindow();
						mMap.moveCamera(CameraUpdateFactory.newLatLng(droplatlng));
						LatLngBounds.Builder builder2 = new LatLngBounds.Builder();
						builder2.include(pickmarker.getPosition());
						builder2.include(dropmarker.getPosition());
						LatLngBounds bounds2 = builder2.build();
						int width2 = getResources().getDisplayMetrics().widthPixels;
						CameraUpdate cu2 = CameraUpdateFactory.newLatLngBounds(bounds2, width2, getResources().getDisplayMetrics().heightPixels, (int) (width2 * 0.2d));
						mMap.animateCamera(cu2);

					}
				}
			}
		});
		// Sets pick mode and shows the centre marker before opening the place picker. Its result
		// arrives under request code 1, the same value as REQUEST_CODE_AUTOCOMPLETE.
		rlCityTo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				tvSelectAddressprocess.setText("pick");
				imgMainMarkerAirport.setVisibility(View.VISIBLE);
				try {
					Intent intent = new PlacePicker.IntentBuilder().build(SelectedAirportActivity.this);
					startActivityForResult(intent, SelectedAirportActivity.this.PLACE_PICKER_REQUEST);
				} catch (GooglePlayServicesRepairableException e) {
				} catch (GooglePlayServicesNotAvailableException e2) {
				}
			}
		});
		// Same as the pick row, but in drop mode, so picked places and camera moves fill the drop
		// side.
		rlAirportTo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				tvSelectAddressprocess.setText("drop");
				imgMainMarkerAirport.setVisibility(View.VISIBLE);
				try {
					Intent intent = new PlacePicker.IntentBuilder().build(SelectedAirportActivity.this);
					startActivityForResult(intent, SelectedAirportActivity.this.PLACE_PICKER_REQUEST);
				} catch (GooglePlayServicesRepairableException e) {
				} catch (GooglePlayServicesNotAvailableException e2) {
				}
			}
		});
		 sp = getApplicationContext().getSharedPreferences("ZeeCabsPrefs", MODE_PRIVATE);
		 // Both keys default to an empty string. A subgroup_id other than "1", "2" or "3" leaves
		 // tvSelectPackage and the rows as the layout set them.
		 packagename = sp.getString("packagename", "");
		subgroup_id = sp.getString("subgroup_id", "");
		if (subgroup_id.equals("1")) {
			//selected airport city to airport

			rlCityTo.setVisibility(View.VISIBLE);
			llViewLine.setVisibility(View.GONE);
			tvSelectPackage.setText("citytoairport");
		}
		if (subgroup_id.equals("2")) {
			//selected airport airport to city

			rlAirportTo.setVisibility(View.VISIBLE);
			llViewLine.setVisibility(View.GONE);
			tvSelectPackage.setText("airporttocity");
		}
		if (subgroup_id.equals("3")) {
			//selected airport to and fro

			rlCityTo.setVisibility(View.VISIBLE);
			llViewLine.setVisibility(View.VISIBLE);
			rlAirportTo.setVisibility(View.VISIBLE);
			tvSelectPackage.setText("airporttonfro");
		}
		// The runtime request is made only on API 23 and above. Older versions grant permissions
		// at install.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkLocationPermission();
		}
		if (checkPlayServices()) {
			// The client is built whether or not location is enabled. The dialog only offers the
			// system location settings.
			if (!AppUtils.isLocationEnabled(this.mContext)) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this.mContext);
				dialog.setMessage("Location not enabled!");
				dialog.setPositiveButton("Open location settings", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						SelectedAirportActivity.this.startActivity(myIntent);
					}
				});
				dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
					}
				});
				dialog.show();
			}
			buildGoogleApiClient();
		} else {
			Toast.makeText(this.mContext, "Location not supported in this device", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Uses the from/to fields. For example, with from set to 17.4,78.5 and to set to the airport,
	 * the query is origin=17.4,78.5&destination=17.241251,78.431128&sensor=false, appended to
	 * Api.google(). Unset fields appear as 0.0.
	 */
	private String getMapsApiDirectionsUrl() {
		String str = Api.google() + "directions/json?" + ("origin=" + fromlatitude + "," + fromlongitude) + "&destination=" + tolatitude + "," + tolongitude + "&sensor=false";
		Log.d("Google URL", str);
		return str;
	}

	/**
	 * The origin is always the airport, and the destination is the current drop point.
	 */
	private String airporttocityDirectionsUrl() {
		String str = Api.google() + "directions/json?" + ("origin=" + airportlat + "," + airportlng) + "&destination=" + tolatitude + "," + tolongitude + "&sensor=false";
		Log.d("Google URL", str);
		return str;
	}

	/**
	 * The origin is the current pick point, and the destination is always the airport.
	 */
	private String citytoairportDirectionsUrl() {
		String str = Api.google() + "directions/json?" + ("origin=" + fromlatitude + "," + fromlongitude) + "&destination=" + airportlat + "," + airportlng + "&sensor=false";
		Log.d("Google URL", str);
		return str;
	}

	/**
	 * Starts the distance task for the current from/to fields. The result arrives on the main
	 * thread in DownloadDistanceJsonTask.onPostExecute.
	 */
	public void getDistanceTask() {
		DownloadDistanceJsonTask distanceTask = new DownloadDistanceJsonTask();
		// The executed URL is built from Api.google() with the from point as origin and the to
		// point as destination.
		String str = Api.google() + "distancematrix/json?origins=" + this.fromlatitude + ',' + this.fromlongitude + "&destinations=" + this.tolatitude + ',' + this.tolongitude + "&key=YOUR_GOOGLE_MAPS_API_KEY";
		StringBuilder sb = new StringBuilder();
		sb.append("https://maps.googleapis.com/maps/api/distancematrix/json?origins=");
		sb.append(this.fromlatitude);
		sb.append(",");
		sb.append(this.fromlongitude);
		sb.append("&destinations=");
		sb.append(this.tolatitude);
		sb.append(",");
		sb.append(this.tolongitude);
		Log.d("Rest Url", sb.toString());
		distanceTask.execute(new String[]{str});
	}

	/**
	 * Returning false means a request is pending, not that it was denied. Both branches send the
	 * same request, MY_PERMISSIONS_REQUEST_LOCATION.
	 */
	public boolean checkLocationPermission() {
		// Any result other than a fine-location grant sends the request. The answer arrives in
		// onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
			}
			return false;
		}
		return true;
	}

	/**
	 * Reverse-geocodes a point into the pick address text and stores its sublocality under
	 * "pickarea". Only the first match's address line and sublocality are used.
	 */
	public void getPickAddress(Context context, double LATITUDE, double LONGITUDE) {
		try {
			// maxResults 1 asks the Geocoder for at most one match.
			List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(LATITUDE, LONGITUDE, 1);
			String address = "";
			String city = "";
			String state = "";
			String country = "";
			String postalCode = "";
			String sublocality = "";
			String subLocalityLevel = "";
			String featurename = "";
			// An empty or null result leaves the text and the preference unchanged. A geocoder
			// IOException is only logged.
			if (addresses != null && addresses.size() > 0) {
				address = addresses.get(0).getAddressLine(0);

				city = addresses.get(0).getLocality();
				state = addresses.get(0).getAdminArea();
				country = addresses.get(0).getCountryName();
				postalCode = addresses.get(0).getPostalCode();

				sublocality = addresses.get(0).getSubLocality();
				subLocalityLevel = addresses.get(0).getSubAdminArea();
				featurename = addresses.get(0).getFeatureName();


				sp = getApplicationContext().getSharedPreferences("ZeeCabsPrefs", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// The sublocality may be null, and putString with null removes the "pickarea" key.
				editor.putString("pickarea", sublocality);
				editor.commit();

				tvPickAddress.setText(String.valueOf(address));

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirrors getPickAddress for the drop side. It writes tvDropAddress and the "droparea" key.
	 */
	public void getDropAddress(Context context, double LATITUDE, double LONGITUDE) {
		try {
			List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(LATITUDE, LONGITUDE, 1);
			String address = "";
			String city = "";
			String state = "";
			String country = "";
			String postalCode = "";
			String sublocality = "";
			String subLocalityLevel = "";
			String featurename = "";
			if (addresses != null && addresses.size() > 0) {
				address = addresses.get(0).getAddressLine(0);

				city = addresses.get(0).getLocality();
				state = addresses.get(0).getAdminArea();
				country = addresses.get(0).getCountryName();
				postalCode = addresses.get(0).getPostalCode();

				sublocality = addresses.get(0).getSubLocality();
				subLocalityLevel = addresses.get(0).getSubAdminArea();
				featurename = addresses.get(0).getFeatureName();


				sp = getApplicationContext().getSharedPreferences("ZeeCabsPrefs", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// A null sublocality removes the "droparea" key.
				editor.putString("droparea", sublocality);
				editor.commit();

				tvDropAddress.setText(String.valueOf(address));

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called when the client connects, and called again by onRequestPermissionsResult after a
	 * grant.
	 */
	public void onConnected(Bundle connectionHint) {
		// Without either location permission, neither the settings check nor the initial camera
		// move happens until onRequestPermissionsResult gets the grant and calls this again.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		try {
			LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
			// setAlwaysShow(true) makes the resolution dialog appear without a never-ask option.
			// The check's outcome arrives in onResult.
			builder.setAlwaysShow(true);
			LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build())
					.setResultCallback(this);
			// A null last location, when none is cached yet, leaves the camera where it is.
			Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
			if (mLastLocation != null) {
				currentlatitude = mLastLocation.getLatitude();
				currentlongitude = mLastLocation.getLongitude();
				changeMap(mLastLocation);
				Log.d(TAG, "ON connected");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Asks the client to reconnect right after a suspension.
	 */
	public void onConnectionSuspended(int cause) {
		Log.i(TAG, "Connection suspended");
		mGoogleApiClient.connect();
	}

	public void onConnectionFailed(ConnectionResult connectionResult) {

	}

	/**
	 * Centres the camera on a location at zoom 19 with a 30° tilt and turns on the my-location
	 * layer. It does nothing without a location permission, or when the map is not ready yet.
	 */
	private void changeMap(Location l) {
		Log.d(TAG, "Reaching map" + mMap);
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			if (mMap != null) {
				mMap.getUiSettings().setZoomControlsEnabled(false);
				CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(l.getLatitude(), l.getLongitude())).zoom(19.0f).tilt(30.0f).build();
				mMap.setMyLocationEnabled(true);
				mMap.getUiSettings().setMyLocationButtonEnabled(true);
				mMap.getUiSettings().setCompassEnabled(false);
				mMap.getUiSettings().setRotateGesturesEnabled(false);

				// The camera change listener also fires for this animation. In pick or empty mode,
				// it then reverse-geocodes this point into the pick address.
				mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			}
		}
	}

	/**
	 * Shows a Play services error dialog with request code 10. Otherwise it requests the map when
	 * mMap is still null.
	 */
	private void setUpMapIfNeeded() {
		// Any status other than SUCCESS shows the error dialog with request code 10.
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
		if (status != ConnectionResult.SUCCESS) {
			GooglePlayServicesUtil.getErrorDialog(status, this, 10).show();
		} else if (this.mMap == null) {
			((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fmSelectAirport)).getMapAsync(this);
			if (this.mMap != null) {
				this.mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				this.mMap.setMyLocationEnabled(true);
				this.mMap.getUiSettings().setMyLocationButtonEnabled(true);
				this.mMap.getUiSettings().setZoomControlsEnabled(true);
			}
		}
	}

	/**
	 * Builds the client without connecting it. The connection is made in onStart, and its outcome
	 * reaches onConnected or onConnectionFailed.
	 */
	protected synchronized void buildGoogleApiClient() {
		this.mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API).build();
	}

	/**
	 * The connect call fails inside the try when no client was built.
	 */
	protected void onStart() {
		super.onStart();
		try {
			this.mGoogleApiClient.connect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Disconnects only a connected client, so a null or pending client is left alone.
	 */
	protected void onStop() {
		super.onStop();
		if (this.mGoogleApiClient != null && this.mGoogleApiClient.isConnected()) {
			this.mGoogleApiClient.disconnect();
		}
	}

	/**
	 * Returns true only on SUCCESS. A user-recoverable error shows a dialog with request code 9000
	 * before returning false.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		// A non-recoverable error returns false without a dialog.
		if (resultCode == ConnectionResult.SUCCESS) {
			return true;
		}
		if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
			GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
		}
		return false;
	}

	/**
	 * Stores the map and, once a location permission is held, turns on the my-location button and
	 * the camera listener. The listener is what turns map moves into addresses and coordinates.
	 */
	public void onMapReady(GoogleMap googleMap) {
		Log.d(TAG, "OnMapReady");
		this.mMap = googleMap;
		// If neither permission is held when the map becomes ready, no camera listener is set
		// until onRequestPermissionsResult gets the grant and calls this again.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			this.mMap.setMyLocationEnabled(true);
			this.mMap.getUiSettings().setMyLocationButtonEnabled(true);

			// Runs after each camera change, whether from the user or from code. Each run
			// reverse-geocodes the new centre on the calling thread.
			this.mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
				@Override
				public void onCameraChange(CameraPosition position) {
					Log.w("" + position.target.latitude, "" + position.target.longitude);
					currentmovelatitude = position.target.latitude;
					currentmovelongitude = position.target.longitude;
					String s = tvSelectAddressprocess.getText().toString();
					if (s.equals("pick")) {
						getPickAddress(context, currentmovelatitude, currentmovelongitude);
						fromlatitude = position.target.latitude;
						fromlongitude = position.target.longitude;
					}
					// An empty mode text is handled like pick, so camera moves fill the pick side
					// before any row is tapped.
					if (s.equals("")) {
						getPickAddress(context, currentmovelatitude, currentmovelongitude);
						fromlatitude = position.target.latitude;
						fromlongitude = position.target.longitude;

					}

					if (s.equals("drop")) {
						getDropAddress(context, currentmovelatitude, currentmovelongitude);
						tolatitude = position.target.latitude;
						tolongitude = position.target.longitude;
					}

				}

			});


		}
	}

	@Override
	public void onLocationChanged(Location location) {
		try {
			if (location != null) {
				changeMap(location);
			}

			LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
			if (markerCurre != null) {
				markerCurre.remove();
				markerCurre = null;
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}


	@Override
	public void onClick(View view) {

	}



	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_FINE_LOCATION)
						== PackageManager.PERMISSION_GRANTED) {

					// A client built here is not connected, so the isConnected check below is
					// false until a later onStart connects it.
					if (mGoogleApiClient == null) {
						buildGoogleApiClient();
					}
					// A map that was ready, and a client that connected, before the grant are set
					// up now.
					if (mMap != null) {
						onMapReady(mMap);
					}
					if (mGoogleApiClient.isConnected()) {
						onConnected(null);
					}
				}
			} else {
				Toast.makeText(SelectedAirportActivity.this, "permission denied", Toast.LENGTH_LONG).show();

			}
			return;
		}
	}

	/**
	 * Both request codes are 1, so results from the place picker are read by the autocomplete
	 * branch of onActivityResult.
	 */
	private static final int REQUEST_CODE_AUTOCOMPLETE = 1;
	private static String TAG = "MAP LOCATION";
	 int PLACE_PICKER_REQUEST = 1;
	ImageView imgSearchPick;
	Button btnConfirmBooking;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


		// Handles the result from the pick and drop rows. On RESULT_OK it fills the side named by
		// the mode text and moves the camera to the place.
		if (requestCode == REQUEST_CODE_AUTOCOMPLETE) {
			if (resultCode == RESULT_OK) {
				Place place = PlaceAutocomplete.getPlace(mContext, data);
				String s = tvSelectAddressprocess.getText().toString();
				if (s.equals("pick")) {
					tvPickAddress.setText(String.valueOf(place.getAddress()));
					LatLng l = place.getLatLng();
					fromlatitude = l.latitude;
					fromlongitude = l.longitude;
				} else if (s.equals("drop")) {
					tvDropAddress.setText(String.valueOf(place.getAddress()));
					LatLng l = place.getLatLng();
					tolatitude = l.latitude;
					tolongitude = l.longitude;
				}
				LatLng l = place.getLatLng();
				// The camera change listener fires after this animation. In pick, drop or empty
				// mode, it reverse-geocodes the new centre and replaces the place's address text
				// and coordinates with the geocoder's.
				CameraPosition cameraPosition = new CameraPosition.Builder().target(l).zoom(19.0f).tilt(30.0f).build();
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					mMap.setMyLocationEnabled(true);
					mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

				}
			}
		} else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
			PlaceAutocomplete.getStatus(mContext, data);

		} else if (resultCode == RESULT_CANCELED) {
			// Any request code other than 1 that returns RESULT_CANCELED opens
			// ZeeCabsActivity. That includes the location-settings dialog
			// (REQUEST_CHECK_SETTINGS, 100) and the Play Services dialogs (10, 9000). A cancelled
			// request 1 does nothing.
			startActivity(new Intent(this, ZeeCabsActivity.class));
		}


	}

	@Override
	public void onBackPressed() {
		// super is not called, so back never finishes this activity. It only opens
		// ZeeCabsActivity on top.
		startActivity(new Intent(this, ZeeCabsActivity.class));
	}
}
