package com.didichuxing.doraemonkit;

import android.app.Application;

import com.didichuxing.doraemonkit.kit.AbstractKit;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stand-in for the DoKit debug tool's entry point (its floating panel UI doesn't run here): the app
 * hands it its panels grouped under titles, and each panel hears that the app started.
 */
public class DoKit {

    public static class Builder {
        private final Application application;
        private LinkedHashMap<String, List<AbstractKit>> kits = new LinkedHashMap<>();

        public Builder(Application application) {
            this.application = application;
        }

        public Builder customKits(LinkedHashMap<String, List<AbstractKit>> kits) {
            this.kits = kits;
            return this;
        }

        public void build() {
            for (List<AbstractKit> group : kits.values()) {
                for (AbstractKit kit : group) {
                    kit.onAppInit(application);
                }
            }
        }
    }
}
