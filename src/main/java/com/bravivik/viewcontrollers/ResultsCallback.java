package com.bravivik.viewcontrollers;

import com.bravivik.carpark.model.spi.CarparkInfo;
import com.bravivik.client.android.AppLoadListener;

import java.util.List;

class ResultsCallback implements AppLoadListener
{

    final MapViewFragment fragment;

    ResultsCallback(MapViewFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onSuccess(Object obj)
    {
        applyResults((List) obj);
    }

    /**
     * Merges a carpark list into fragment.parkingSpots and shows only the carparks not already known;
     * a null list only ends the load.
     */
    public void applyResults(List list)
    {
        if (list != null)
        {
            if(fragment.visibleParkingSpots != null)
                fragment.visibleParkingSpots.clear();
            if(fragment.parkingSpots != null){
                // visibleParkingSpots is filled before addAll, so known items are skipped. Example:
                // parkingSpots {A, B} and list {B, C} give visibleParkingSpots {C}.
                for(Object carpark: list)
                {
                    if(!fragment.parkingSpots.contains(carpark))
                    {
                        fragment.visibleParkingSpots.add((CarparkInfo)carpark);
                    }
                }
                fragment.parkingSpots.addAll(list);
            }

            fragment.addParkingMarkers(fragment.visibleParkingSpots);
            this.fragment.fitMapToBounds();
            return ;
        } else
        {
            this.fragment.fitMapToBounds();
            return;
        }
    }

    /**
     * Failure and cancellation end the load the same way a null result does.
     */
    public void onFailure(Throwable throwable)
    {
        this.fragment.fitMapToBounds();
    }

    public void onCancelled()
    {
        this.fragment.fitMapToBounds();
    }
}
