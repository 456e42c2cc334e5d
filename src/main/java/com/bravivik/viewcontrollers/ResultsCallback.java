package com.bravivik.viewcontrollers;

import com.bravivik.carpark.model.spi.CarparkInfo;
import com.bravivik.client.android.AppLoadListener;

import java.util.List;

class ResultsCallback implements AppLoadListener
{

    final MapScreenFragment fragment;

    ResultsCallback(MapScreenFragment mapscreenfragment)
    {
        this.fragment = mapscreenfragment;
    }

    public void onSuccess(Object obj)
    {
        applyResults((List) obj);
    }

    /**
     * Merges a carpark list into fragment.carparks and shows only the carparks not already known;
     * a null list only ends the load.
     */
    public void applyResults(List list)
    {
        if (list != null)
        {
            if(fragment.newCarparks != null)
                fragment.newCarparks.clear();
            if(fragment.carparks != null){
                // newCarparks is filled before addAll, so known items are skipped. Example:
                // carparks {A, B} and list {B, C} give newCarparks {C}.
                for(Object idd: list)
                {
                    if(!fragment.carparks.contains(idd))
                    {
                        fragment.newCarparks.add((CarparkInfo)idd);
                    }
                }
                fragment.carparks.addAll(list);
            }

            fragment.showCarparks(fragment.newCarparks);
            this.fragment.onCarparkLoadFinished();
            return ;
        } else
        {
            this.fragment.onCarparkLoadFinished();
            return;
        }
    }

    /**
     * Failure and cancellation end the load the same way a null result does.
     */
    public void onFailure(Throwable throwable)
    {
        this.fragment.onCarparkLoadFinished();
    }

    public void onCancelled()
    {
        this.fragment.onCarparkLoadFinished();
    }
}
