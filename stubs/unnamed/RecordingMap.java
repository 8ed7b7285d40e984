/*
 * Stand-in for the Google Maps renderer of Play services, which cannot be had here: ShadowMapView
 * answers each MapView's getMapAsync with the real GoogleMap of play-services-maps built on this
 * delegate, which draws nothing and records what the app puts on the map: markers, polylines and
 * circles with their state, camera moves, map type, style and listeners. It also serves
 * CameraUpdateFactory and BitmapDescriptorFactory. A snapshot is a blank image of the view's size.
 *
 * Tests read what was drawn through RecordingMap.last() (the map most recently handed out) or
 * RecordingMap.of(mapView): shown("polyline"), shown("marker"), shown("circle") give the elements on
 * the map, each with get("points"), get("position"), get("center"), get("radius"), get("icon") ...
 * (property names of the options classes); camera is the camera position; click(latLng) taps the map.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzah;
import com.google.android.gms.internal.maps.zzap;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.internal.maps.zzl;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class RecordingMap implements InvocationHandler {
    /**
     * The element delegates' members as the model classes Marker, Polyline and Circle call them:
     * "getter:setter=property", "setter=property", "member=remove".
     */
    private static final Map<Class<?>, Map<String, String>> MEMBERS = new HashMap<>();
    static {
        members(zzah.class, "zzj:zzw=position zzt=icon zzm:zzA=title zzl:zzy=snippet zzf:zzC=zIndex zzI:zzB=visible zzo=remove");
        members(zzap.class, "zzn:zzw=points zzf:zzr=color zzd:zzB=width zze:zzC=zIndex zzG:zzA=visible zzp=remove");
        members(zzl.class, "zzk:zzo=center zzd:zzr=radius zzg:zzq=fillColor zzh:zzs=strokeColor zze:zzu=strokeWidth zzf:zzx=zIndex zzA:zzw=visible zzn=remove");
    }

    private static void members(Class<?> type, String table) {
        Map<String, String> members = new HashMap<>();
        for (String entry : table.split(" ")) {
            String[] names = entry.split("[:=]");
            String property = names[names.length - 1];
            if (names.length == 3) members.put(names[0], "get " + property);
            members.put(names[names.length - 2], property.equals("remove") ? "remove" : "set " + property);
        }
        MEMBERS.put(type, members);
    }

    static final Map<MapView, RecordingMap> MAPS = new WeakHashMap<>();
    private static RecordingMap last;

    public final GoogleMap map;
    /** What the app set on the map, under the setter's name without "set": "MapType", "MapStyle", "OnMapClickListener" ... */
    public final Map<String, Object> settings = new HashMap<>();
    /** Every marker, polyline and circle added since the last clear(), removed ones included. */
    public final List<Element> drawn = new ArrayList<>();
    public CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);
    /** The bounds the camera was last fitted to (newLatLngBounds), or null. */
    public LatLngBounds cameraBounds;
    public int cameraMoves;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final MapView view;

    public RecordingMap(MapView view) {
        this.view = view;
        installFactories();
        map = new GoogleMap(proxy(IGoogleMapDelegate.class, this));
        last = this;
    }

    public static RecordingMap last() {
        return last;
    }

    public static RecordingMap of(MapView mapView) {
        return MAPS.get(mapView);
    }

    /** The elements of one kind ("marker", "polyline", "circle") that are on the map now. */
    public List<Element> shown(String kind) {
        List<Element> list = new ArrayList<>();
        for (Element element : drawn) {
            if (element.kind.equals(kind) && !element.removed) list.add(element);
        }
        return list;
    }

    /** Taps the map at a point, as a user does. */
    public void click(LatLng point) {
        fire(settings.get("OnMapClickListener"), point);
    }

    static void installFactories() {
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (p, m, a) -> ObjectWrapper.wrap(new Object[] {m.getName(), a})));
        BitmapDescriptorFactory.zza(proxy(zzi.class, (p, m, a) -> ObjectWrapper.wrap(a == null ? new ArrayList<>() : Arrays.asList(a))));
    }

    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "addMarker": return add("marker", zzah.class, args[0]);
            case "addPolyline": return add("polyline", zzap.class, args[0]);
            case "addCircle": return add("circle", zzl.class, args[0]);
            case "clear":
                drawn.clear();
                return null;
            case "moveCamera":
            case "animateCamera":
            case "animateCameraWithCallback":
            case "animateCameraWithDurationAndCallback":
                move((Object[]) ObjectWrapper.unwrap((IObjectWrapper) args[0]));
                Object callback = args.length > 1 ? args[args.length - 1] : null;
                handler.post(() -> {
                    if (callback != null) call(callback, "zzc");
                    fire(settings.get("OnCameraIdleListener"));
                });
                return null;
            case "getCameraPosition": return camera;
            case "snapshot":
                Bitmap bitmap = args[1] != null ? (Bitmap) ObjectWrapper.unwrap((IObjectWrapper) args[1])
                        : Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
                handler.post(() -> call(args[0], "zzb", bitmap));
                return null;
            case "setOnMapLoadedCallback":
                settings.put("OnMapLoadedCallback", args[0]);
                handler.post(() -> fire(args[0]));
                return null;
            default: return property(settings, proxy, method, args);
        }
    }

    private Object add(String kind, Class<?> type, Object options) {
        Element element = new Element(kind);
        for (Method getter : options.getClass().getMethods()) {
            String name = getter.getName();
            if (getter.getParameterCount() > 0 || getter.getDeclaringClass() == Object.class || getter.getReturnType() == void.class) continue;
            String key = name.startsWith("get") ? name.substring(3) : name.startsWith("is") ? name.substring(2) : null;
            if (key == null || key.isEmpty()) continue;
            try {
                Object value = getter.invoke(options);
                if (value instanceof List) value = new ArrayList<>((List<?>) value);
                if (value instanceof BitmapDescriptor) value = ObjectWrapper.unwrap(((BitmapDescriptor) value).zza());
                element.props.put(Character.toLowerCase(key.charAt(0)) + key.substring(1), value);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        drawn.add(element);
        return proxy(type, element);
    }

    private void move(Object[] update) {
        Object[] a = (Object[]) update[1];
        switch ((String) update[0]) {
            case "newCameraPosition": camera = (CameraPosition) a[0]; break;
            case "newLatLng": camera = new CameraPosition((LatLng) a[0], camera.zoom, camera.tilt, camera.bearing); break;
            case "newLatLngZoom": camera = new CameraPosition((LatLng) a[0], (Float) a[1], camera.tilt, camera.bearing); break;
            case "zoomTo": camera = new CameraPosition(camera.target, (Float) a[0], camera.tilt, camera.bearing); break;
            case "newLatLngBounds":
            case "newLatLngBoundsWithSize":
                cameraBounds = (LatLngBounds) a[0];
                camera = new CameraPosition(cameraBounds.getCenter(), camera.zoom, camera.tilt, camera.bearing);
                break;
            default: return;
        }
        cameraMoves++;
    }

    /** Calls a listener the app registered (a maps.internal callback interface) with its one method zzb. */
    private static void fire(Object listener, Object... args) {
        if (listener != null) call(listener, "zzb", args);
    }

    private static void call(Object listener, String name, Object... args) {
        for (Class<?> cls = listener.getClass(); cls != null; cls = cls.getSuperclass()) {
            for (Class<?> type : cls.getInterfaces()) {
                for (Method method : type.getMethods()) {
                    if (!method.getName().equals(name) || method.getParameterCount() != args.length) continue;
                    try {
                        method.invoke(listener, args);
                        return;
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** setX stores X, getX/isX reads it back; a delegate that is asked for (UI settings, projection) records the same way. */
    static Object property(Map<String, Object> props, Object proxy, Method method, Object[] args) {
        String name = method.getName();
        Class<?> type = method.getReturnType();
        if (name.equals("hashCode")) return System.identityHashCode(proxy);
        if (name.equals("equals")) return proxy == args[0];
        if (name.equals("toString")) return method.getDeclaringClass().getSimpleName() + props;
        if (name.startsWith("set") && args != null) {
            props.put(name.substring(3), args.length == 1 ? args[0] : args);
            return type == boolean.class ? true : null;
        }
        String key = name.startsWith("get") ? name.substring(3) : name.startsWith("is") ? name.substring(2) : name;
        if (props.containsKey(key)) return props.get(key);
        if (IInterface.class.isAssignableFrom(type)) return proxy(type, (p, m, a) -> property(new HashMap<>(), p, m, a));
        return none(type);
    }

    static Object none(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == long.class) return 0L;
        return null;
    }

    /** One marker, polyline or circle: its options' properties, updated by the app's setters. */
    public static final class Element implements InvocationHandler {
        public final String kind;
        public final Map<String, Object> props = new HashMap<>();
        public boolean removed;

        Element(String kind) {
            this.kind = kind;
        }

        public Object get(String prop) {
            return props.get(prop);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String member = MEMBERS.get(method.getDeclaringClass()).get(method.getName());
            if ("remove".equals(member)) {
                removed = true;
                return null;
            }
            if (member != null && member.startsWith("set ")) {
                Object value = args[0] instanceof IObjectWrapper ? ObjectWrapper.unwrap((IObjectWrapper) args[0]) : args[0];
                props.put(member.substring(4), value instanceof List ? new ArrayList<>((List<?>) value) : value);
                return null;
            }
            if (member != null) {
                Object value = props.get(member.substring(4));
                return value != null ? value : none(method.getReturnType());
            }
            // equals (takes another delegate of its kind), hashCode (the one int getter left), getId ...
            if (args != null && args.length == 1) return proxy == args[0];
            if (method.getReturnType() == int.class) return System.identityHashCode(proxy);
            if (method.getReturnType() == String.class) return kind + System.identityHashCode(proxy);
            return none(method.getReturnType());
        }
    }
}
