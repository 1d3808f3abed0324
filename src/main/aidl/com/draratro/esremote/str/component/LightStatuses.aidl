package com.draratro.esremote.str.component;

parcelable LightStatuses;
