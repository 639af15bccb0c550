/*
 * Runnable that flushes the persister it was built with each time it runs.
 */
package com.apptimize;

final class PersisterFlusher implements Runnable {
    final Persister persister;

    PersisterFlusher(Persister persister) {
        this.persister = persister;
    }

    @Override
    public void run() {
        persister.flush();
    }
}
