/*
 * Maps layout resource ids and the tags on inflated root views to the binding class that should
 * wrap a view. getDataBinder picks a binding from the layout id. For the two layouts that also
 * have an sw600dp variant, it reads the root view's tag to choose between the default and sw600dp
 * implementation. getLayoutId runs the same lookup backwards from a tag string, and
 * convertBrIdToString turns a numeric binding id into its name through a fixed table.
 */
package android.databinding;

import android.view.View;

import com.tellelor.tourisma.R;
import com.tellelor.tourisma.databinding.LatestHomeNearbyRecyclerBindingImpl;
import com.tellelor.tourisma.databinding.LatestHomeNearbyRecyclerBindingSw600dpImpl;
import com.tellelor.tourisma.databinding.LatestPlaceslistRecyclerBindingImpl;
import com.tellelor.tourisma.databinding.LatestPlaceslistRecyclerBindingSw600dpImpl;
import com.tellelor.tourisma.databinding.NewHomeNearbyRecyclerBinding;

/**
 * DataBinder mapper class to hold the layoutId to DataBinder class
 * mapping.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 19;

  public DataBinderMapper() {
  }

  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Any layout id not listed here gives null, so callers must handle a missing binding.
    switch(layoutId) {
      case R.layout.latest_home_nearby_recycler: {
        // The tag on the root view tells which resource folder the layout was inflated from.
        // Without it the default and sw600dp variants cannot be told apart, hence the exception.
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // Switching on hashCode narrows the choice cheaply, but the equals check inside each case
        // is still needed because different strings can share a hash. A tag that matches neither
        // string falls through to the IllegalArgumentException below.
        switch(tag.hashCode()) {
          case 986427939: {
            if(tag.equals("layout/latest_home_nearby_recycler_0")) {
              return new LatestHomeNearbyRecyclerBindingImpl(bindingComponent, view);
            }
            break;
          }
          case -1795805324: {
            if(tag.equals("layout-sw600dp/latest_home_nearby_recycler_0")) {
              return new LatestHomeNearbyRecyclerBindingSw600dpImpl(bindingComponent, view);
            }
            break;
          }
        }
        throw new IllegalArgumentException("The tag for latest_home_nearby_recycler is invalid. Received: " + tag);
      }
      case R.layout.new_home_nearby_recycler: {
        // This layout has a single variant, so no tag check is made and the static bind helper
        // builds the binding.
        return NewHomeNearbyRecyclerBinding.bind(view, bindingComponent);
      }
      case R.layout.latest_placeslist_recycler: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        switch(tag.hashCode()) {
          case 987863873: {
            if(tag.equals("layout-sw600dp/latest_placeslist_recycler_0")) {
              return new LatestPlaceslistRecyclerBindingSw600dpImpl(bindingComponent, view);
            }
            break;
          }
          case 2047444658: {
            if(tag.equals("layout/latest_placeslist_recycler_0")) {
              return new LatestPlaceslistRecyclerBindingImpl(bindingComponent, view);
            }
            break;
          }
        }
        throw new IllegalArgumentException("The tag for latest_placeslist_recycler is invalid. Received: " + tag);
      }
    }
    return null;
  }

  /**
   * No layout here is handled as a multi-root binding, so this always returns null.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  int getLayoutId(String tag) {
    // A null tag or any unknown tag gives 0, which callers can test for as no match.
    if (tag == null) {
      return 0;
    }
    final int code = tag.hashCode();
    switch(code) {
      case -1795805324: {
        if(tag.equals("layout-sw600dp/latest_home_nearby_recycler_0")) {
          return R.layout.latest_home_nearby_recycler;
        }
        break;
      }
      case 987863873: {
        if(tag.equals("layout-sw600dp/latest_placeslist_recycler_0")) {
          return R.layout.latest_placeslist_recycler;
        }
        break;
      }
      case 2047444658: {
        if(tag.equals("layout/latest_placeslist_recycler_0")) {
          return R.layout.latest_placeslist_recycler;
        }
        break;
      }
      case 1961075220: {
        if(tag.equals("layout/new_home_nearby_recycler_0")) {
          return R.layout.new_home_nearby_recycler;
        }
        break;
      }
      case 986427939: {
        if(tag.equals("layout/latest_home_nearby_recycler_0")) {
          return R.layout.latest_home_nearby_recycler;
        }
        break;
      }
    }
    return 0;
  }

  String convertBrIdToString(int id) {
    // Ids outside the table give null. For example, id 1 returns "datamodel", while id 2 returns
    // null since the table has two entries.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  private static class InnerBrLookup {
    /**
     * Each entry's position in this array is its numeric binding id, so entries must keep their
     * order.
     */
    static String[] sKeys = new String[] {
      "_all"
      ,"datamodel"};
  }
}
