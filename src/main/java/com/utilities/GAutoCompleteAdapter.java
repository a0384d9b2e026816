/*
 * Connects an AutoCompleteTextView to Places autocomplete predictions and to a place-detail
 * lookup. The constructor initializes Places when needed, creates a client, and installs this
 * adapter, a two-character threshold and an item-click handler on the field. Each filter pass runs
 * on the Filter's worker thread: it posts a getPrediction notice to the UI thread and sends an
 * asynchronous query. That query's success or failure callback replaces the contents of
 * mResultList and calls notifyDataSetChanged, which is what refreshes the dropdown. Picking a row
 * hands that prediction to GoogleApiClientHelper, and the outcome reaches the registered
 * GAutoCompleteListener.
 */
package com.utilities;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.R;
import com.addressfetching.AddressFetchModel;
import com.addressfetching.AddressResultReceiver;
import com.addressfetching.LocationModelFull;
import com.app.appbase.AppBaseActivity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;

public class GAutoCompleteAdapter extends BaseAdapter implements Filterable {
    private static final String TAG = GAutoCompleteAdapter.class.getSimpleName();
    private Context context;
    private PlacesClient placesClient;
    /**
     * Single list instance shared by the filter thread, the Places callbacks and the row views; it
     * is cleared and refilled in place rather than replaced.
     */
    private List<LocationModelFull.LocationModel> mResultList = new ArrayList<LocationModelFull.LocationModel>();
    private LayoutInflater layoutInflater;
    private GoogleApiClientHelper googleApiClientHelper;
    private AutoCompleteTextView autoCompleteTextView;
    private GAutoCompleteListener gAutoCompleteListener;

    public GAutoCompleteAdapter(Context context, AutoCompleteTextView autoCompleteTextView, GoogleApiClientHelper googleApiClientHelper) {
        this.context = context;
        this.googleApiClientHelper = googleApiClientHelper;
        this.autoCompleteTextView = autoCompleteTextView;
        this.layoutInflater = LayoutInflater.from(context);

        // Initialization is skipped when Places is already set up, so later adapters reuse the key
        // given the first time.
        if (!Places.isInitialized()) {
            Places.initialize(context, context.getResources().getString(com.R.string.android_key));
        }

        this.placesClient = Places.createClient(context);

        autoCompleteTextView.setAdapter(this);
        // Filtering, and so a Places query, starts only once at least two characters are typed.
        autoCompleteTextView.setThreshold(2);
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // getItem may return null here if the list changed after the dropdown was shown;
                // fetchPlaceDetail ignores null.
                LocationModelFull.LocationModel locationModel = getItem(position);
                fetchPlaceDetail(locationModel);
            }
        });
    }


    public void setgAutoCompleteListener(GAutoCompleteListener gAutoCompleteListener) {
        this.gAutoCompleteListener = gAutoCompleteListener;
    }

    @Override
    public int getCount() {
        return mResultList == null ? 0 : mResultList.size();
    }

    @Override
    public LocationModelFull.LocationModel getItem(int position) {
        // Positions past the end yield null instead of throwing; callers check for it.
        return mResultList != null && (mResultList.size() - 1) >= position ? mResultList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows reuse recycled views, whose ViewHolder is kept in the view tag, and use the
        // platform one-line layout with its text1 view.
        if (convertView == null) {
            convertView = layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.setData(position);
        return convertView;
    }

    public class ViewHolder {
        TextView text1;
        View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            text1 = (TextView) itemView.findViewById(android.R.id.text1);
        }

        public void setData(int position) {
            LocationModelFull.LocationModel locationModel = getItem(position);
            // A row whose item has vanished keeps whatever text it last showed.
            if (locationModel == null) return;
            text1.setTextColor(context.getResources().getColor(R.color.color_black));
            text1.setText(locationModel.getDescription());
        }
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null constraint returns empty results with count 0 and sends no query.
            if (constraint != null) {
                ((AppBaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (gAutoCompleteListener != null)
                            gAutoCompleteListener.getPrediction(autoCompleteTextView.getText().toString().trim());
                    }
                });
                // The returned list is mResultList as it stands now, so values and count reflect
                // the previous query until its callback refills the list.
                List<LocationModelFull.LocationModel> predictionList = getPredictions(constraint);

                if (predictionList != null) {
                    results.values = predictionList;
                    results.count = predictionList.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
        }
    };

    /**
     * Submits an autocomplete query to the Places API. The results arrive asynchronously
     * into mResultList, which is returned as it currently stands.
     */
    private List<LocationModelFull.LocationModel> getPredictions(CharSequence constraint) {
        if (placesClient != null) {
            // A new session token is made for each query, and GEOCODE limits predictions to
            // geocoding results.
            AutocompleteSessionToken sessionToken = AutocompleteSessionToken.newInstance();
            final FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                    .setTypeFilter(TypeFilter.GEOCODE)
                    .setSessionToken(sessionToken)
                    .setQuery(constraint.toString())
                    .build();

            // Task listeners added without an executor run on the main thread, so mResultList is
            // changed on the same thread that draws rows.
            placesClient.findAutocompletePredictions(request)
                    .addOnSuccessListener(new OnSuccessListener<FindAutocompletePredictionsResponse>() {
                        @Override
                        public void onSuccess(FindAutocompletePredictionsResponse response) {
                            List<AutocompletePrediction> predictions = response.getAutocompletePredictions();
                            List<LocationModelFull.LocationModel> predictionsList = new ArrayList<>();
                            for (AutocompletePrediction autocompletePrediction : predictions) {
                                // Passing null to the text getters returns plain text without
                                // style spans; the full text serves as both the constructor text
                                // and the description shown in rows.
                                LocationModelFull.LocationModel locationModel = new LocationModelFull.LocationModel(autocompletePrediction.getPlaceId(),
                                        autocompletePrediction.getFullText(null).toString());
                                locationModel.setPrimaryText(autocompletePrediction.getPrimaryText(null).toString());
                                locationModel.setSecondaryText(autocompletePrediction.getSecondaryText(null).toString());
                                locationModel.setDescription(autocompletePrediction.getFullText(null).toString());
                                predictionsList.add(locationModel);
                            }
                            mResultList.clear();
                            mResultList.addAll(predictionsList);
                            notifyDataSetChanged();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            List<LocationModelFull.LocationModel> predictionsList = new ArrayList<>();
                            // On failure the list is emptied, so the dropdown shows no stale
                            // predictions.
                            mResultList.clear();
                            mResultList.addAll(predictionsList);
                            notifyDataSetChanged();
                        }
                    });
        }
        return mResultList;
    }

    private void fetchPlaceDetail(LocationModelFull.LocationModel position) {
        if (position == null) return;
        // The helper's boolean tells whether the request was started; only then is the listener
        // told via getPredicationDetail. The result comes later through the receiver's
        // onAddressFetch, carrying the fetched location model on success or null otherwise.
        if (googleApiClientHelper.fetchPlaceDetail(position, new AddressResultReceiver(context, new Handler()) {
            @Override
            public void onAddressFetch(boolean success, AddressFetchModel addressFetchModel) {
                if (success) {
                    if (gAutoCompleteListener != null)
                        gAutoCompleteListener.onPredicationDetailResult(addressFetchModel.getLocationModel());
                } else {
                    if (gAutoCompleteListener != null)
                        gAutoCompleteListener.onPredicationDetailResult(null);
                }
            }
        }) == true) {
            if (gAutoCompleteListener != null)
                gAutoCompleteListener.getPredicationDetail(position);
        }
    }

    /**
     * Callbacks to the hosting screen: getPrediction on each filter pass, getPredicationDetail
     * when a detail fetch starts, and onPredicationDetailResult with its outcome.
     */
    public interface GAutoCompleteListener {
        void getPrediction(String searchText);

        void onPredictionResult(List<LocationModelFull.LocationModel> locationModels);

        void getPredicationDetail(LocationModelFull.LocationModel locationModel);

        void onPredicationDetailResult(LocationModelFull.LocationModel locationModel);
    }
}
