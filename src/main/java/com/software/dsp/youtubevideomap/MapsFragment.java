/*
 * Shows a Google map on which the user picks a search point and a radius, then opens
 * VideoListActivity for that point with the radius, unit and sort order. onCreate checks location
 * permissions, the last known fix and network state, and registers a location listener;
 * onCreateView binds the buttons and the slider, onViewCreated asks for the map, and onMapReady
 * draws the marker and range circle and installs the map listeners. selectedLocation,
 * locationMarker, rangeCircle and range are shared by the map callbacks, the slider listener and
 * the buttons. onResume applies the measurementUnits, sortVideos and mapType preferences and
 * starts location updates, and onPause stops them. When the device is offline at creation, only a
 * placeholder layout is shown and all map work is skipped.
 */
package com.software.dsp.youtubevideomap;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.software.dsp.youtubevideomap.adapter.AppConstants;
import com.software.dsp.youtubevideomap.adapter.AppUtils;

public class MapsFragment extends android.support.v4.app.Fragment implements
        View.OnClickListener, OnMapReadyCallback {
    /**
     * Request code sent with both location permission requests and compared in
     * onRequestPermissionsResult.
     */
    private static final int REQ_PERMISSION = 1;
    /**
     * Null until onMapReady runs; code outside the map callbacks checks it before use.
     */
    private GoogleMap map;

    private TextView rangeText;
    private SeekBar rangeSeekBar;
    private MapsFragmentListener listener;
    private ImageButton mapTypeButton;
    private ImageButton sortButton;
    private FloatingActionButton searchButton;
    private ImageButton locateButton;
    private SharedPreferences preferences;
    private String param1;
    private String param2;
    /**
     * The point a search uses. Map taps, camera moves, the locate button and the default location
     * all set it, and the marker and the circle center follow it.
     */
    private LatLng selectedLocation;
    /**
     * Unit that range is counted in, read from the measurementUnits preference in onResume; "km"
     * selects kilometres and any other value is handled as miles by updateRangeUnit.
     */
    private String measurementUnit;
    /**
     * One of date, viewCount, relevance or rating when set by the sort menu; otherwise the stored
     * sortVideos preference value.
     */
    private String sortOrder;
    private Marker locationMarker;
    private CircleOptions rangeCircleOptions;
    private Circle rangeCircle;
    private Location lastLocation;
    private LocationListener locationListener;
    private LocationManager locationManager;
    private AlertDialog gpsDialog;
    /**
     * 0.0 means no zoom has been chosen yet, so the first camera move uses 9.0 instead.
     */
    private float zoomLevel = (float)0.0;
    /**
     * Holds a GoogleMap map type constant; it stays 0 until onResume reads the mapType preference
     * or a menu choice sets it.
     */
    private int mapType;
    /**
     * Search radius in measurementUnit units, the same number the slider shows; it is converted to
     * meters only for the circle.
     */
    private int range=0;
    /**
     * Set from outside through setNeedsRefresh. While true, changed sortVideos and mapType
     * preferences are applied by onResume(), and applying a map type change clears it.
     */
    private boolean needsRefresh = false;
    /**
     * Set to this fragment in onCreate; it supplies the view for the Snackbar and the activity for
     * the context menus.
     */
    private android.support.v4.app.Fragment host;
    /**
     * Read once in onCreate. When false, the map layout, the map and the preference handling are
     * skipped for the fragment's lifetime.
     */
    private boolean isOnline=true;

    public interface MapsFragmentListener {

    }

    public MapsFragment() {
        // Required empty public constructor
    }

    /**
     * The label follows every progress change, but only user drags change range and resize the
     * circle. setProgress from updateRangeUnit arrives with fromUser false, so it only rewrites
     * the label. Before the map is ready there is no circle yet; it is drawn later from range.
     */
    private class RangeSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
            // The label uses the raw progress and the unit text, so progress 35 with unit km reads
            // "35 km".
            rangeText.setText(progressValue+" "+measurementUnit);
            if (fromUser) {
                range = progressValue;
                // The circle radius is in meters, so range is converted with the current unit
                // before it is applied.
                if (rangeCircle != null) rangeCircle.setRadius(AppUtils.toMeters(range,measurementUnit));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Open VideoListActivity with selected location.
     * @param pointLocation Point location object.
     */
    private void openVideoList(LatLng pointLocation) {
        // A null point shows a Snackbar asking the user to tap the map, and no activity is
        // started.
        if(pointLocation != null) {
            Intent videoList = new Intent(getActivity(), VideoListActivity.class);
            videoList.putExtra("latitude", pointLocation.latitude);
            videoList.putExtra("longitude", pointLocation.longitude);
            // range is in the current unit, so measurementUnit is sent with it to give the number
            // its meaning.
            videoList.putExtra("range", range);
            videoList.putExtra("measurementUnit", measurementUnit);
            videoList.putExtra("sortVideo", sortOrder);
            startActivityForResult(videoList, 0);
        }else{
            Snackbar.make(host.getView(),getString(R.string.global_click_map_to_search), Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
    }

    /**
     * Adjust the range unit in the search slider.
     * @param measurementUnit The desired measurement unit; anything other than "km" is treated as miles.
     */
    private void updateRangeUnit(String measurementUnit) {
        // Each unit resets range to its own default and slider maximum: km gives 20 out of 100,
        // anything else gives 10 out of 60. Any range the user set before is discarded when the
        // unit changes, and a circle already drawn takes the new range.
        if ("km".equals(measurementUnit)) {
            // Kilometre branch: the default is 20 on a 100 maximum, and the label uses the
            // localized km string.
            range = 20;
            rangeText.setText(range + " " + getString(R.string.global_km));
            rangeSeekBar.setMax(100);
        } else {
            // Miles branch: the default is 10 on a 60 maximum, and the label uses the localized mi
            // string.
            range = 10;
            rangeText.setText(range + " " + getString(R.string.global_mi));
            rangeSeekBar.setMax(60);
        }
        rangeSeekBar.setProgress(range);
        if (rangeCircle != null) rangeCircle.setRadius(AppUtils.toMeters(range, measurementUnit));
    }

    /**
     * Move map to current location.
     */
    private void moveToCurrentLocation() {
        // Without a known fix or a ready map, the user gets a toast and neither the camera nor the
        // marker moves.
        if(lastLocation == null || map == null){
            Toast.makeText(getContext(),getString(R.string.global_no_gps_msg), Toast.LENGTH_SHORT).show();
        }else {
            // The zoom is settled before the camera moves: 9.0 on first use, or else read back
            // from the current camera position so the user's zoom is kept.
            if (zoomLevel == (float) 0.0) {
                zoomLevel = (float) 9.0;
            } else {
                zoomLevel = map.getCameraPosition().zoom;
            }
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), zoomLevel));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation
                    .getLongitude()), zoomLevel));
            // Every place that adds a marker first calls remove() on the previous one, then overwrites
            // locationMarker, so the field always holds the latest marker.
            if (locationMarker != null) locationMarker.remove();
            MarkerOptions marker = new MarkerOptions()
                    .position(new LatLng(lastLocation.getLatitude(), lastLocation
                            .getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_point)).anchor(0.5f, 0.5f)
                    .a(true);
            locationMarker = map.addMarker(marker);
            // The device position becomes the search point. The circle is not moved here; the
            // camera idle listener recenters it on this point once the camera settles.
            selectedLocation = new LatLng(lastLocation.getLatitude(), lastLocation
                    .getLongitude());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View currentView;
        // onCreate has already set isOnline, so the offline layout is inflated and none of the map
        // controls are bound.
        if (!isOnline){
            currentView = inflater.inflate(R.layout.fragment_no_online,container,false);
        }else {
            currentView = inflater.inflate(R.layout.fragment_maps, container, false);
            locateButton = (ImageButton) currentView.findViewById(R.id.btnCurrentLocation);
            locateButton.setOnClickListener(this);
            sortButton = (ImageButton) currentView.findViewById(R.id.btnSort);
            sortButton.setOnClickListener(this);
            mapTypeButton = (ImageButton) currentView.findViewById(R.id.btnMapType);
            mapTypeButton.setOnClickListener(this);
            rangeSeekBar = (SeekBar) currentView.findViewById(R.id.seekBar);
            rangeSeekBar.setOnSeekBarChangeListener(new RangeSeekListener());
            rangeText = (TextView) currentView.findViewById(R.id.txtRange);
            searchButton = (FloatingActionButton) currentView.findViewById(R.id.searchVideos);
            searchButton.setOnClickListener(this);
            // The GDPR dialog opens each time the view is created while the gdprConditions
            // preference is blank. It is not cancelable, so back or an outside tap can't dismiss
            // it.
            if (AppUtils.isBlank(preferences.getString("gdprConditions", null))) {
                //display dialog for gdpr
                FragmentManager fm = ((AppCompatActivity) getActivity()).getSupportFragmentManager();
                GdprDialog dialog = new GdprDialog();
                dialog.setCancelable(false);
                dialog.show(fm,"");
            }
        }
        return currentView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each request asks for a single permission, so only the first result is examined.
        if (requestCode == REQ_PERMISSION && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {

            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement MapsFragmentListener; otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof MapsFragment.MapsFragmentListener) {
            listener = (MapsFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
        host = this;
        // The preferences and the location manager are obtained here, before onCreateView,
        // onResume and onPause use them.
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean chk = false;
        needsRefresh = false;
        isOnline = AppUtils.isNetworkAvailable(getActivity());

        // Fine location is requested first, and coarse only once fine is granted, so chk is true
        // only when both are already held. After a fresh grant nothing starts here; onResume() registers
        // updates once either permission is held.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            //Location permissions are not granted, request the permission.
            ActivityCompat.requestPermissions(getActivity(), new
                    String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQ_PERMISSION);
        } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            //Location permissions are not granted, request the permission.
            ActivityCompat.requestPermissions(getActivity(), new
                    String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQ_PERMISSION);
        } else {
            //Location permissions are present.
            chk = true;
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                AppUtils.showGpsDisabledDialog(gpsDialog, getContext(), getActivity());
            }
            // The last GPS fix is preferred and the network provider's fix is the fallback. Both
            // may be null, and then onMapReady falls back to the app's default location.
            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (lastLocation == null) {
                lastLocation = locationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
        // Define a listener to detect location changes.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Fixes that arrive before the map is ready are dropped entirely, lastLocation
                // included.
                if (location != null && map != null) {
                    // The fix is stored for the locate button. The circle stays on
                    // selectedLocation, the chosen search point, and does not follow the device;
                    // it is created here only if none exists yet.
                    lastLocation = location;
                    if (rangeCircle == null) {
                        rangeCircleOptions = new CircleOptions()
                                .center(selectedLocation)
                                .strokeColor(Color.RED)
                                .fillColor(0x220000ff)
                                .strokeWidth(5.0f).radius((double) AppUtils.toMeters(range, measurementUnit));
                        rangeCircle = map.addCircle(rangeCircleOptions);
                        rangeCircle.setClickable(true);
                    }else{
                        rangeCircle.setCenter(selectedLocation);
                    }
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        //Dynamically detect location changes for map functionality.
        if (chk) {
            // Zero minimum time and distance, so every GPS update is delivered. onResume() registers the
            // same listener again, which replaces this request rather than adding a second one.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The offline layout has no map fragment, so the lookup and the map request are skipped.
        if (isOnline) {
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(
                    R.id.map1);
            // The map is delivered later through onMapReady; until then map stays null.
            mapFragment.getMapAsync(this);
        }
    }
        @Override
        public void onMapReady(GoogleMap googleMap) {
            map = googleMap;
            // mapType is whatever onResume or the menu last set, and 0 if neither has run yet.
            map.setMapType(mapType);
            // With a fix, the camera centers on the device. Without one, the app's default
            // coordinates become the search point at zoom 9.
            if (lastLocation != null) {//If GPS coordinates are available.
                if (zoomLevel == (float) 0.0) {
                    zoomLevel = (float) 9.0;
                } else {
                    zoomLevel = map.getCameraPosition().zoom;
                }
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation
                        .getLongitude()), zoomLevel));
                // A marker that already exists is kept, and selectedLocation is left as it was.
                if(locationMarker == null) {
                    MarkerOptions marker = new MarkerOptions()
                            .position(new LatLng(lastLocation.getLatitude(), lastLocation
                                    .getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_point)).anchor(0.5f, 0.5f)
                            .a(true);
                    locationMarker = map.addMarker(marker);
                    selectedLocation = new LatLng(lastLocation.getLatitude(), lastLocation
                            .getLongitude());
                }
                if(rangeCircle == null){
                    rangeCircleOptions = new CircleOptions()
                            .center(selectedLocation)
                            .strokeColor(Color.RED)
                            .fillColor(0x220000ff)
                            .strokeWidth(5.0f).radius((double) AppUtils.toMeters(range, measurementUnit));
                    rangeCircle = map.addCircle(rangeCircleOptions);
                    rangeCircle.setClickable(true);
                }else{
                    rangeCircle.setCenter(selectedLocation);
                }
            }
            else {
                //If GPS coordinates are not available then go to the app's default location.
                selectedLocation = new LatLng(AppConstants.defaultLatitude, AppConstants.defaultLongitude);
                // This branch does not touch zoomLevel, so a later press of the locate button
                // still starts at 9.0.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedLocation, (float) 9.0));
                if (locationMarker != null) locationMarker.remove();
                MarkerOptions marker = new MarkerOptions()
                        .position(new LatLng(selectedLocation.latitude, selectedLocation.longitude)).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_point)).anchor(0.5f, 0.5f)
                        .a(true);
                locationMarker = map.addMarker(marker);
                if(rangeCircle == null){
                    rangeCircleOptions = new CircleOptions()
                            .center(selectedLocation)
                            .strokeColor(Color.RED)
                            .fillColor(0x220000ff)
                            .strokeWidth(5.0f).radius((double) AppUtils.toMeters(range, measurementUnit));
                    rangeCircle = map.addCircle(rangeCircleOptions);
                    rangeCircle.setClickable(true);
                }else{
                    rangeCircle.setCenter(selectedLocation);
                }
            }
            // Both branches above create rangeCircle when it is missing, so the click and idle
            // listeners below use it without a null check.
            map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    if (locationMarker != null) locationMarker.remove();
                    MarkerOptions marker = new MarkerOptions()
                            .position(new LatLng(latLng.latitude, latLng
                                    .longitude)).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_point)).anchor(0.5f, 0.5f)
                            .a(true);
                    locationMarker = map.addMarker(marker);
                    // A tap sets the search point without moving the camera, so the marker and the
                    // circle jump to the tapped spot.
                    selectedLocation = latLng;
                    rangeCircle.setCenter(selectedLocation);
                }
            });
            // Together with the move listener below, panning carries the search point to the
            // screen center. When dragging stops, the marker is redrawn and the circle recentered
            // on the new camera target.
            map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    if (locationMarker != null) locationMarker.remove();
                    MarkerOptions marker = new MarkerOptions()
                            .position(new LatLng(selectedLocation.latitude, selectedLocation
                                    .longitude)).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_point)).anchor(0.5f, 0.5f)
                            .a(true);
                    locationMarker = map.addMarker(marker);
                    rangeCircle.setCenter(selectedLocation);
                }
            });
            map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {
                    CameraPosition cameraPosition = map.getCameraPosition();
                    // Each camera step makes the current map center the search point, which
                    // overrides an earlier tap once the map is moved.
                    selectedLocation = cameraPosition.target;
                }
            });
            map.setOnCircleClickListener(new GoogleMap.OnCircleClickListener() {
                @Override
                public void onCircleClick(Circle rangeCircle) {
                    // A tap inside the circle searches the same point the search button would.
                    openVideoList(selectedLocation);
                }
            });

            UiSettings uiSettings = map.getUiSettings();
            uiSettings.b(false);
            uiSettings.c(false);
            uiSettings.a(false);
        }
    /**
     * Lets the host mark that settings changed, so the next onResume() applies the new sort order and map
     * type preferences.
     */
    public void setNeedsRefresh(boolean refresh){
        needsRefresh = refresh;
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Map type values: 1 normal, 2 satellite, 3 terrain, 4 hybrid.
        switch (item.getItemId()) {
            // Menu choices change only the in-memory mapType and sortOrder and write no
            // preference, so onResume can replace them with the stored values while needsRefresh
            // is set.
            case R.id.typeNormal:
                mapType = 1;
                item.setChecked(true);
                map.setMapType(mapType);
                return true;
            case R.id.typeHybrid:
                mapType = 4;
                item.setChecked(true);
                map.setMapType(mapType);
                return true;
            case R.id.typeSatellite:
                mapType = 2;
                item.setChecked(true);
                map.setMapType(mapType);
                return true;
            case R.id.typeTerrain:
                mapType = 3;
                item.setChecked(true);
                map.setMapType(mapType);
                return true;
            case R.id.sortDate:
                sortOrder = "date";
                item.setChecked(true);
                return true;
            case R.id.sortViewCount:
                sortOrder = "viewCount";
                item.setChecked(true);
                return true;
            case R.id.sortRelevance:
                sortOrder = "relevance";
                item.setChecked(true);
                return true;
            case R.id.sortRating:
                sortOrder = "rating";
                item.setChecked(true);
                return true;
            default:
                // Items not listed above reapply the current map type and are still reported as
                // handled.
                map.setMapType(mapType);
                return true;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onClick(View v) {
        // Both menu buttons pass the view to registerForContextMenu and then open a context menu on it;
        // onCreateContextMenu picks the menu from the view id.
        switch (v.getId()) {
            case R.id.btnSort://Options menu for sort order.
                registerForContextMenu(v);
                host.getActivity().openContextMenu(v);
                break;
            case R.id.btnCurrentLocation:
                moveToCurrentLocation();
                break;
            case R.id.btnMapType:
                registerForContextMenu(v);
                host.getActivity().openContextMenu(v);
                break;
            case R.id.searchVideos:
                openVideoList(selectedLocation);
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuItem selectedItem;
        int groupId;
        // The checked item mirrors the current state. An unknown sortOrder checks date, and an
        // unknown mapType checks hybrid; for example, mapType 0 before the preferences load checks
        // hybrid.
        if(v.getId()==R.id.btnSort) {//If call is from R.id.btnSort.
            host.getActivity().getMenuInflater().inflate(R.menu.menu_sort_videos, menu);
            switch (sortOrder){
                case "date":
                    groupId=R.id.sortDate;
                    break;
                case "viewCount":
                    groupId=R.id.sortViewCount;
                    break;
                case "relevance":
                    groupId=R.id.sortRelevance;
                    break;
                case "rating":
                    groupId=R.id.sortRating;
                    break;
                default:
                    groupId=R.id.sortDate;
                    break;
            }
            selectedItem=menu.findItem(groupId);
        } else if(v.getId() == R.id.btnMapType){//If call is from R.id.btnMapType.
            host.getActivity().getMenuInflater().inflate(R.menu.menu_map_type, menu);
            switch (mapType){
                case 1:
                    groupId=R.id.typeNormal;
                    break;
                case 4:
                    groupId=R.id.typeHybrid;
                    break;
                case 2:
                    groupId=R.id.typeSatellite;
                    break;
                case 3:
                    groupId=R.id.typeTerrain;
                    break;
                default:
                    groupId=R.id.typeHybrid;
                    break;
            }
            selectedItem=menu.findItem(groupId);
        }else{
            // Other views get no items from here, and nothing is checked.
            return;
        }
        selectedItem.setChecked(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Either permission is enough to register. The listener is the single instance created in
        // onCreate.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED||ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            //Location permissions are present.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        }
        // The slider and the label exist only in the online layout, so the preference handling
        // that touches them runs only when online.
        if(isOnline) {
            // On the first resume the unit is loaded, and "km" is stored as the default when the
            // preference is blank. Later resumes reset the slider only when the stored unit
            // differs; for example, a switch from km to mi sets range to 10 on a 60 maximum.
            if (AppUtils.isBlank(measurementUnit)){
                measurementUnit = preferences.getString("measurementUnits",null);
                if(AppUtils.isBlank(measurementUnit)){
                    preferences.edit().putString("measurementUnits","km").commit();
                    measurementUnit = "km";
                }
                updateRangeUnit(measurementUnit);
            }else if(!measurementUnit.equals(preferences.getString("measurementUnits",null))){
                measurementUnit = preferences.getString("measurementUnits",null);
                updateRangeUnit(measurementUnit);
            }
            // The sort order is loaded once, with "date" stored as the default. After that, a
            // changed preference replaces it only while needsRefresh is set, so a menu choice
            // otherwise survives.
            if (AppUtils.isBlank(sortOrder)){
                sortOrder = preferences.getString("sortVideos",null);
                if(AppUtils.isBlank(sortOrder)){
                    preferences.edit().putString("sortVideos","date").commit();
                    sortOrder="date";
                }
            }else if(!sortOrder.equals(preferences.getString("sortVideos",null))){
                if(needsRefresh){
                    sortOrder=preferences.getString("sortVideos",null);
                }
            }
            // The preference is stored as text: blank gives 1 and "3" gives 3, while a non-numeric
            // value makes Integer.valueOf throw NumberFormatException.
            String mapTypeText = preferences.getString("mapType", null);
            int mapTypePreference;
            if (AppUtils.isBlank(mapTypeText)) {
                mapTypePreference = 1;
            } else {
                mapTypePreference = Integer.valueOf(mapTypeText);
            }
            // A zero mapType takes the preference directly. Otherwise a differing preference, such
            // as stored 2 against current 1, is applied to the map only while needsRefresh is set,
            // and the flag is then cleared.
            if (AppUtils.isBlank(mapType) || mapType == 0) {
                mapType = mapTypePreference;
            } else {
                if (mapTypePreference != mapType) {
                    if (needsRefresh) {
                        mapType = mapTypePreference;
                        map.setMapType(mapType);
                        needsRefresh = false;
                    }
                }
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops updates when either permission is held, the same condition onResume() uses to start them.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        //Location permissions are present.
        locationManager.removeUpdates(locationListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The GPS dialog is dismissed only when the field holds one, so it does not stay up after
        // the fragment stops.
        if(!AppUtils.isBlank(gpsDialog)){
            gpsDialog.dismiss();
        }
    }
}
