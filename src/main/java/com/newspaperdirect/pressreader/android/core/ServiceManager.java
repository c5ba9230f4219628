package com.newspaperdirect.pressreader.android.core;

import java.util.Collection;
import java.util.Collections;

/** Knows the services the app talks to; the app has one, named "default". */
public final class ServiceManager {
    private final Service active = new Service("default");

    public Collection<Service> getServices() {
        return Collections.singletonList(active);
    }

    public Service activeService() {
        return active;
    }

    public Service getServiceByName(String name) {
        return active.getName().equals(name) ? active : null;
    }
}
