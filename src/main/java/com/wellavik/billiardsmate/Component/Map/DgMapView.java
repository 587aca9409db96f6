/*
 * Hosts an NMapView inside a DgMapContainer and drives it for a list of billiard halls. It places
 * the halls as POI markers, switches between interaction modes, follows the device location and
 * compass, and saves or restores the camera. The host must call onCreate(ncpClientId) before the
 * view is measured or used, since that is where the map, container, controller and overlay manager
 * are built; only in the layout editor do the constructors do this themselves. SetPOI builds the
 * marker overlay that SetMapMode, SelectPOI, ClearCallOutOverlay and SetOnStateChangeListener then
 * act on, and each SetPOI call replaces it. The mode held in _Mode also decides what the callout
 * view listener returns.
 */
package com.wellavik.billiardsmate.Component.Map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.QuameTia.Debug.uLog;
import com.wellavik.billiardsmate.Model.DgBilliardHallModel;
import com.nhn.android.maps.NMapCompassManager;
import com.nhn.android.maps.NMapContext;
import com.nhn.android.maps.NMapController;
import com.nhn.android.maps.NMapLocationManager;
import com.nhn.android.maps.NMapOverlay;
import com.nhn.android.maps.NMapOverlayItem;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.overlay.NMapPOIdata;
import com.nhn.android.maps.overlay.NMapPOIitem;
import com.nhn.android.mapviewer.overlay.NMapCalloutCustomOverlay;
import com.nhn.android.mapviewer.overlay.NMapCalloutOverlay;
import com.nhn.android.mapviewer.overlay.NMapMyLocationOverlay;
import com.nhn.android.mapviewer.overlay.NMapOverlayManager;
import com.nhn.android.mapviewer.overlay.NMapPOIdataOverlay;

import java.util.ArrayList;

public class DgMapView extends RelativeLayout {

	/**
	 * Scaling factor applied on creation and on every mode change; only the move mode passes true
	 * as the second argument of setScalingFactor.
	 */
	private final static float MAP_SCALE = 2.0f;
	/**
	 * Modes accepted by SetMapMode: lock and hold turn pan and zoom off, move turns them on, and
	 * hold is the only mode in which the callout view listener returns a view.
	 */
	public final static int MAP_MODE_LOCK = 1;
	public final static int MAP_MODE_MOVE = 2;
	public final static int MAP_MODE_HOLD = 3;

	private NMapView _MapView;
	private NMapView.OnMapViewTouchEventListener _MapTouchListener;
	private NMapContext _MapContext;
	private NMapController _Controller;
	private NMapOverlayManager _OverlayManager;
	private NMapMyLocationOverlay _MyLocationOverlay;
	private NMapLocationManager _LocationManager;
	private NMapCompassManager _CompassManager;
	private DgMapResourceProvider _ResourceProvider;
	private DgMapCalloutOverlayView _SelectOverlay;
	private NMapPOIdataOverlay _PoiOverlay;

	private NGeoPoint _MyLocation = null;
	/**
	 * Number of halls the last SetPOI actually placed as markers, which excludes entries without
	 * coordinates; 0 until SetPOI runs.
	 */
	private int _GeoCount = 0;

	/**
	 * One of the MAP_MODE_ values; onCreate sets it to move, and the callout view listener reads
	 * it.
	 */
	private int _Mode;
	private DgMapContainer _Container;

	public DgMapView(Context context) {
		super(context);
		// Only the layout editor preview builds the map here, with a null client id; at runtime
		// the host calls onCreate itself.
		if (isInEditMode())  {
			onCreate(null);
		}
	}

	public DgMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) {
			onCreate(null);
		}
	}

	public DgMapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (isInEditMode()) {
			onCreate(null);
		}
	}

	/**
	 * Only logs sizes, but it reads _Container and _MapView, so layout must not happen before
	 * onCreate has built them.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		uLog.d("DarkAngel", "onLayout : " + left + ":" +  top + ":" + right + ":" + bottom);
		uLog.d("DarkAngel", "_Container Measure : " + _Container.getMeasuredWidth() + "/" + _Container.getMeasuredHeight());
		uLog.d("DarkAngel", "_ViewMeasure : " + _MapView.getMeasuredWidth() + "/" + _MapView.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		printMode("Main width mode : ", widthMeasureSpec);
		printMode("Main height mode : ", heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		uLog.d("CustomView-onMeasure", "width : " + width + " height : " + height);
		// Both children are measured EXACTLY at this view's size, whatever mode the parent gave:
		// an AT_MOST 1080 x 1920 spec becomes EXACTLY 1080 x 1920, so the map fills the view
		// instead of wrapping its content.
		int wSize = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int hSize = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		printMode("Map width mode : ", wSize);
		printMode("Map height mode : ", hSize);
		_Container.measure(wSize, hSize);
		_MapView.measure(wSize, hSize);
		// Replaces the dimension super.onMeasure recorded, so this view reports the same size its
		// children were just measured at.
		setMeasuredDimension(width, height);
	}

	private void printMode(String tag, int spec) {
		int mode = MeasureSpec.getMode(spec);
		int size = MeasureSpec.getSize(spec);

		switch (mode) {
			case MeasureSpec.AT_MOST:
				Log.d("DarkAngel", tag + " " + size + " :  AT_MOST");
				break;

			case MeasureSpec.EXACTLY:
				Log.d("DarkAngel", tag + " " + size + " :  EXACTLY");
				break;

			case MeasureSpec.UNSPECIFIED:
				Log.d("DarkAngel", tag + " " + size + " :  UNSPECIFIED");
				break;
		}
	}


	/**
	 * Builds every map object the other methods use, so it must run once before them; it starts
	 * the view in move mode.
	 */
	public void onCreate(String ncpClientId) {
		_Mode = DgMapView.MAP_MODE_MOVE;
		_MapView = new NMapView(getContext());
		_Container = new DgMapContainer(getContext());
		_ResourceProvider = new DgMapResourceProvider(getContext());

		// The map view goes into the container, and only the container becomes a direct child of
		// this layout.
		_Container.AddMapView(_MapView);
		addView(_Container);

		// The NMapContext is created and its onCreate run before setupMapView binds the map to it;
		// the lifecycle forwarders below go through this same context.
		_MapContext = new NMapContext(getContext());
		_MapContext.onCreate();
		_MapContext.setupMapView(_MapView);

		_MapView.setNcpClientId(ncpClientId);
		_MapView.setClickable(true);
		_MapView.setFocusable(true);
		_MapView.setEnabled(true);
		_MapView.setFocusableInTouchMode(true);
		_MapView.requestFocus();
		_MapView.setScalingFactor(MAP_SCALE, false);

		// Markers and callouts are drawn with resources from _ResourceProvider, and the container
		// is given the same overlay manager.
		_OverlayManager = new NMapOverlayManager(getContext(), _MapView, _ResourceProvider);
		_Container.SetOverlay(_OverlayManager);
		_Controller = _MapView.getMapController();
		_Controller.setZoomEnabled(true);
		_Controller.setPanEnabled(true);
		_Controller.setMapViewTrafficMode(NMAP_TRAFFIC_MODE_DEFAULT);
		_Controller.setMapViewBicycleMode(NMAP_BICYCLE_MODE_DEFAULT);
		// Callout views for markers come from _CalloutOverlayViewListener, whose result depends on
		// _Mode.
		_OverlayManager.setOnCalloutOverlayViewListener(_CalloutOverlayViewListener);
	}

	public void ReloadMap() {
		uLog.d("DarkAngel", "Reload TsMap : " + getWidth() + "/" + getHeight());
		uLog.d("DarkAngel", "Reload Container : " + _Container.getWidth() + "/" + _Container.getHeight());
		uLog.d("DarkAngel", "Reload Map : " + _MapView.getWidth() + "/" + _MapView.getHeight());
	}

	public NMapView GetMap() {
		return _MapView;
	}

	public NMapContext GetMapContext() {
		return _MapContext;
	}

	public NMapOverlayManager GetOverlayManager() {
		return _OverlayManager;
	}

	public DgMapResourceProvider GetResourceProvider() {
		return _ResourceProvider;
	}

	public int GetGeoCount() { return _GeoCount; }

	/**
	 * Rebuilds the marker overlay from scratch: existing overlays are cleared, halls without
	 * coordinates are skipped, and the new overlay replaces _PoiOverlay.
	 */
	public void SetPOI(final ArrayList<DgBilliardHallModel> list, String locMode) {
		_OverlayManager.clearOverlays();

		// Capacity is the full list size, including entries that may be skipped below.
		NMapPOIdata data = new NMapPOIdata(list.size(), _ResourceProvider);
		data.beginPOIdata(list.size());
		int count = 0;
		for (int ix = 0 ; ix < list.size(); ix++) {
			final DgBilliardHallModel item = list.get(ix);
			// With 5 halls of which 2 lack a longitude or latitude, 3 markers are added and
			// _GeoCount becomes 3.
			if (item.GetLongitude() == null || item.GetLatitude() == null) {
				continue;
			}

			// marker type: alliance halls use a distinct marker
			int marker = 256;
			// Only the exact value "Y" selects the alliance marker; any other value keeps the
			// default marker id.
			if (item.GetAllianceYn().equals("Y")) {
				marker = 512;
			}
			// The hall model is passed with the item, so code handling a POI item can reach the
			// hall it stands for.
			NMapPOIitem poi = data.addPOIitem(item.GetLongitude(), item.GetLatitude(), item.GetName(), marker, item);
			poi.setKeepSelected(true);
			poi.setRightAccessory(false, 0);
			poi.setRightButton(false);
			count++;
		}

		data.endPOIdata();
		_GeoCount = count;
		if (_GeoCount <= 0 && locMode.equals("GPS")) {
		}
		// Listeners attached through SetOnStateChangeListener belong to the previous overlay
		// object, so they must be set again after each SetPOI.
		_PoiOverlay = _OverlayManager.createPOIdataOverlay(data, null);
	}

	public int GetMapMode() {
		return _Mode;
	}

	/**
	 * Does nothing before the first SetPOI, since no POI overlay exists yet.
	 */
	public void ClearCallOutOverlay() {
		if (_PoiOverlay != null) {
			_PoiOverlay.deselectFocusedPOIitem();
		}
	}

	/**
	 * Stores the mode first, so callout handling follows it even for values that match no branch
	 * below.
	 */
	public void SetMapMode(int mode) {
		_Mode = mode;
		if (mode == MAP_MODE_LOCK) {
			_MapView.setScalingFactor(MAP_SCALE, false);
			if (_PoiOverlay != null) {
				// Each mode change frames all markers again; lock and move pass 8 to
				// showAllPOIdata, hold passes 13.
				_PoiOverlay.showAllPOIdata(8);
			}
			_Controller.setZoomEnabled(false);
			_Controller.setPanEnabled(false);
		}

		if (mode == MAP_MODE_HOLD) {
			_MapView.setScalingFactor(MAP_SCALE, false);
			if (_PoiOverlay != null) {
				_PoiOverlay.showAllPOIdata(13);
			}
			_Controller.setZoomEnabled(false);
			_Controller.setPanEnabled(false);
		}

		if (mode == MAP_MODE_MOVE) {
			_Controller.setPanEnabled(true);
			_Controller.setZoomEnabled(true);
			_MapView.setScalingFactor(MAP_SCALE, true);
			if (_PoiOverlay != null) {
				_PoiOverlay.showAllPOIdata(8);
			}
		}

		uLog.d("DarkAngel", getWidth() + " / " + getHeight());
		uLog.d("DarkAngel", _Container.getWidth() + " / " + _Container.getHeight());
		uLog.d("DarkAngel", _MapView.getWidth() + " / " + _MapView.getHeight());
	}

	/**
	 * Ignored before onCreate; the listener is also kept in _MapTouchListener so the lock-mode
	 * callout path can send it onTouchUp.
	 */
	public void SetMapViewTouchEventListener(NMapView.OnMapViewTouchEventListener listener) {
		if (_MapView == null) {
			return;
		}

		_MapTouchListener = listener;
		_MapView.setOnMapViewTouchEventListener(listener);
	}

	/**
	 * Attaches only to the overlay that exists now; before SetPOI the call does nothing.
	 */
	public void SetOnStateChangeListener(final NMapPOIdataOverlay.OnStateChangeListener listener) {
		if (_PoiOverlay != null) {
			_PoiOverlay.setOnStateChangeListener(listener);
		}
	}

	/**
	 * The index counts only the items SetPOI added, so it differs from the list index once an
	 * earlier hall was skipped for missing coordinates.
	 */
	public void SelectPOI(int ix, boolean moveCenter, boolean focused) {
		if(_PoiOverlay != null) {
			NMapPOIitem item = _PoiOverlay.getPOIitemAtIndex(ix);
			_PoiOverlay.selectPOIitem(item, moveCenter, focused);
		}
	}

	/**
	 * Restores the camera written by SaveInstanceState; each missing key falls back to its
	 * default, so an empty store centers on NMAP_LOCATION_DEFAULT at zoom 14.
	 */
	public void RestoreInstanceState(SharedPreferences autosavePreferences) {
		if (autosavePreferences == null) {
			return;
		}

		int longitudeE6 = autosavePreferences.getInt("NMapViewer.centerLongitudeE6", NMAP_LOCATION_DEFAULT.getLongitudeE6());
		int latitudeE6 = autosavePreferences.getInt("NMapViewer.centerLatitudeE6", NMAP_LOCATION_DEFAULT.getLatitudeE6());
		int level = autosavePreferences.getInt("NMapViewer.zoomLevel", NMAP_ZOOMLEVEL_DEFAULT);
		int viewMode = autosavePreferences.getInt("NMapViewer.viewMode", NMAP_VIEW_MODE_DEFAULT);
		boolean trafficMode = autosavePreferences.getBoolean("NMapViewer.trafficMode", NMAP_TRAFFIC_MODE_DEFAULT);
		boolean bicycleMode = autosavePreferences.getBoolean("NMapViewer.bicycleMode", NMAP_BICYCLE_MODE_DEFAULT);
		// View, traffic and bicycle modes are applied before the center and zoom are set.
		_Controller.setMapViewMode(viewMode);
		_Controller.setMapViewTrafficMode(trafficMode);
		_Controller.setMapViewBicycleMode(bicycleMode);
		_Controller.setMapCenter(new NGeoPoint(longitudeE6, latitudeE6), level);
	}

	/**
	 * Writes the current center, zoom and map modes under the same keys RestoreInstanceState
	 * reads.
	 */
	public void SaveInstanceState(SharedPreferences autosavePreferences) {
		if (autosavePreferences == null) {
			return;
		}

		NGeoPoint center = _Controller.getMapCenter();
		int level = _Controller.getZoomLevel();
		int viewMode = _Controller.getMapViewMode();
		boolean trafficMode = _Controller.getMapViewTrafficMode();
		boolean bicycleMode = _Controller.getMapViewBicycleMode();

		SharedPreferences.Editor editor = autosavePreferences.edit();
		editor.putInt("NMapViewer.centerLongitudeE6", center.getLongitudeE6());
		editor.putInt("NMapViewer.centerLatitudeE6", center.getLatitudeE6());
		editor.putInt("NMapViewer.zoomLevel", level);
		editor.putInt("NMapViewer.viewMode", viewMode);
		editor.putBoolean("NMapViewer.trafficMode", trafficMode);
		editor.putBoolean("NMapViewer.bicycleMode", bicycleMode);
		// commit writes synchronously before returning; its result is not checked.
		editor.commit();
	}

	/**
	 * After this, RestoreInstanceState finds no keys and uses the defaults.
	 */
	public void ClearInstanceState(SharedPreferences autosavePreferences)
	{
		if (autosavePreferences == null)
		{
			return;
		}

		SharedPreferences.Editor editor = autosavePreferences.edit();
		editor.remove("NMapViewer.centerLongitudeE6");
		editor.remove("NMapViewer.centerLongitudeE6");
		editor.remove("NMapViewer.centerLatitudeE6");
		editor.remove("NMapViewer.zoomLevel");
		editor.remove("NMapViewer.viewMode");
		editor.remove("NMapViewer.trafficMode");
		editor.remove("NMapViewer.bicycleMode");
		editor.commit();
	}

	public void SetOnMapStateChangeListener(NMapView.OnMapStateChangeListener listener) {
		if (_MapView != null) {
			_MapView.setOnMapStateChangeListener(listener);
		}
	}

	/**
	 * Adds the SDK's zoom controls at the bottom right of the map.
	 */
	private void SetBuiltInZoom()
	{
		NMapView.LayoutParams lp = new NMapView.LayoutParams(NMapView.LayoutParams.WRAP_CONTENT, NMapView.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
		_MapView.setBuiltInZoomControls(true, lp);
	}

	/**
	 * Works as a toggle: when auto-rotate is off it turns on the heading display, the compass and
	 * auto-rotation, and when it is already on it only stops location updates.
	 */
	public void StartCompass(Activity activity) {
		StartMyLocation(activity);
		_CompassManager = new NMapCompassManager(activity);
		// Uses whatever StartMyLocation left in _LocationManager, which stays as it was when the
		// permission check returned early.
		_MyLocationOverlay = _OverlayManager.createMyLocationOverlay(_LocationManager, _CompassManager);

		if (_MyLocationOverlay != null) {
			// Repeated calls reuse the manager's overlay list without adding the same overlay
			// twice.
			if (!_OverlayManager.hasOverlay(_MyLocationOverlay)) {
				_OverlayManager.addOverlay(_MyLocationOverlay);
			}

			if (!_MapView.isAutoRotateEnabled()) {
				_MyLocationOverlay.setCompassHeadingVisible(true);
				_CompassManager.enableCompass();
				_MapView.setAutoRotateEnabled(true,true);
				// Rotation changes are followed by a relayout of the container holding the map.
				_Container.requestLayout();
			} else {
				StopMyLocation();
			}

			postInvalidate();
		}
	}

	/**
	 * Location updates stop whenever an overlay exists, but the compass and rotation are undone
	 * only if auto-rotate is on.
	 */
	public void StopCompass() {
		if (_MyLocationOverlay != null) {
			StopMyLocation();

			if (_MapView.isAutoRotateEnabled()) {
				_MyLocationOverlay.setCompassHeadingVisible(false);

				_CompassManager.disableCompass();

				_MapView.setAutoRotateEnabled(false, false);

				_Container.requestLayout();
			}
		}
	}

	/**
	 * Without both location permissions it only asks for them, with request code 1, and returns;
	 * the caller must call again once they are granted.
	 */
	public void StartMyLocation(Activity activity) {
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
			ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
			return;
		}


		// Each successful call creates a fresh manager and replaces the previous reference.
		_LocationManager = new NMapLocationManager(getContext());
		_LocationManager.enableMyLocation(true);
		_LocationManager.setOnLocationChangeListener(_LocationListener);

		// If the first enable did not take, one more attempt is made; when that also fails the
		// user is sent to the location source settings.
		if (!_LocationManager.isMyLocationEnabled()) {
			if (!_LocationManager.enableMyLocation(true)) {
				Toast.makeText(activity, "Please enable a My Location source in system settings", Toast.LENGTH_LONG).show();
				Intent goToSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				activity.startActivity(goToSettings);
				return;
			}
		}
	}

	public NGeoPoint getMyLocation() { return _MyLocation; }

	/**
	 * Does nothing if StartMyLocation never got past the permission check, since _LocationManager is
	 * then still null.
	 */
	public void StopMyLocation() {
		if (_LocationManager != null) {
			_LocationManager.disableMyLocation();
		}
	}

	/**
	 * These forward the host's lifecycle to the map context and need onCreate to have run first.
	 */
	public void onStart() {
		_MapContext.onStart();
	}

	public void onResume() {
		_MapContext.onResume();
	}

	public void onPause() {
		_MapContext.onPause();
	}

	public void onStop() {
		_MapContext.onStop();
	}

	public void onDestroy() {
		_MapContext.onDestroy();
	}

	private static final String KEY_CENTER_LONGITUDE = "NMapViewer.centerLongitudeE6";
	private static final String KEY_CENTER_LATITUDE = "NMapViewer.centerLatitudeE6";
	private static final String KEY_ZOOM_LEVEL = "NMapViewer.zoomLevel";
	private static final String KEY_VIEW_MODE = "NMapViewer.viewMode";
	private static final String KEY_TRAFFIC_MODE = "NMapViewer.trafficMode";
	private static final String KEY_BICYCLE_MODE = "NMapViewer.bicycleMode";

	/**
	 * Fallbacks used by RestoreInstanceState for missing keys; onCreate also applies the traffic
	 * and bicycle defaults.
	 */
	private static final int NMAP_VIEW_MODE_DEFAULT = 0;
	private static final boolean NMAP_TRAFFIC_MODE_DEFAULT = false;
	private static final boolean NMAP_BICYCLE_MODE_DEFAULT = false;
	private static final int NMAP_ZOOMLEVEL_DEFAULT = 14;
	private static final NGeoPoint NMAP_LOCATION_DEFAULT = new NGeoPoint(126.978371, 37.5666091);

	private final NMapOverlayManager.OnCalloutOverlayListener _CalloutOverlayListener = new NMapOverlayManager.OnCalloutOverlayListener() {
		@Override
		public NMapCalloutOverlay onCreateCalloutOverlay(NMapOverlay itemOverlay, NMapOverlayItem overlayItem, Rect itemBounds) {
			// Only when focus did not come from a selection is overlap checked; the count starts
			// at 1 for the item itself, so two overlapping markers make it 2 and no callout is
			// created.
			if (itemOverlay instanceof NMapPOIdataOverlay) {
				NMapPOIdataOverlay poiDataOverlay = (NMapPOIdataOverlay)itemOverlay;
				if (!poiDataOverlay.isFocusedBySelectItem()) {
					int countOfOverlappedItems = 1;
					NMapPOIdata poiData = poiDataOverlay.getPOIdata();

					for (int i = 0; i < poiData.count(); i++) {
						NMapPOIitem poiItem = poiData.getPOIitem(i);
						if (poiItem == overlayItem) {
							continue;
						} else if (Rect.intersects(poiItem.getBoundsInScreen(), overlayItem.getBoundsInScreen())) {
							countOfOverlappedItems++;
						}
					}

					if (countOfOverlappedItems > 1) {
						return null;
					}
				}
			}
			return new NMapCalloutCustomOverlay(itemOverlay, overlayItem, itemBounds, _ResourceProvider);
		}
	};

	private NMapOverlayManager.OnCalloutOverlayViewListener _CalloutOverlayViewListener = new NMapOverlayManager.OnCalloutOverlayViewListener() {

		@Override
		public View onCreateCalloutOverlayView(final NMapOverlay itemOverlay, NMapOverlayItem overlayItem, Rect itemBounds) {
			// Returns null in every mode except hold.
			View view = null;
			int mode = GetMapMode();
			if (mode == MAP_MODE_LOCK) {
				if (_MapTouchListener != null) {
					// In lock mode no callout is shown, and the registered touch listener is told
					// of a touch-up with a null event instead.
					_MapTouchListener.onTouchUp(_MapView, null);
				}
				return view;
			}

			if (mode == MAP_MODE_HOLD) {
				if (overlayItem != null) {
					// A new callout view is built only for a non-null item; otherwise the view
					// from an earlier hold-mode call is returned again, which is null if none was
					// built.
					_SelectOverlay = new DgMapCalloutOverlayView(getContext(), itemOverlay, overlayItem, itemBounds);
				}

				view = _SelectOverlay;
				return view;
			} else if (mode == MAP_MODE_MOVE) {
				return view;
			} else {
				return view;
			}
		}
	};

	private NMapPOIdataOverlay.OnStateChangeListener _StateChangeListener = new NMapPOIdataOverlay.OnStateChangeListener() {
		@Override
		public void onCalloutClick(NMapPOIdataOverlay overlay, NMapPOIitem item) {
			uLog.d("DarkAngel", "Changed item : " + item.getHeadText());
		}

		@Override
		public void onFocusChanged(NMapPOIdataOverlay overlay, NMapPOIitem item) {
			if (item != null) {
				uLog.d("DarkAngel", "Changed item : " + item.getHeadText());
			} else {
				uLog.d("DarkAngel", "Changed item : null");
			}
		}
	};

	/* 내 위치 이벤트 */
	private NMapLocationManager.OnLocationChangeListener _LocationListener = new NMapLocationManager.OnLocationChangeListener() {
		@Override
		public boolean onLocationChanged(NMapLocationManager locationManager, NGeoPoint myLocation) {
			// Each location fix recenters the map on it with an animation once the controller
			// exists.
			if (_Controller != null) {
				_Controller.animateTo(myLocation);
				uLog.d("testDg", myLocation.longitude + " : " + myLocation.latitude);
			}
			return false;
		}

		@Override
		public void onLocationUnavailableArea(NMapLocationManager locationManager, NGeoPoint myLocation) {
			// Location updates are turned off when the position falls in an area the map cannot
			// place.
			StopMyLocation();
		}

		@Override
		public void onLocationUpdateTimeout(NMapLocationManager locationManager) {
		}
	};
}
