/*
 * Runnable that ends the whole process with exit status 0 when run.
 */
package com.zenbevio.cm;

final class ExitRunnable implements Runnable {
    ExitRunnable() {
    }

    public void run() {
        System.exit(0);
    }
}
