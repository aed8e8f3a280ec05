/*
 * Runnable that calls update on its worker, posted by WallpaperWorker for animation frames.
 */
package oblafen.lwp;

class RedrawTask implements Runnable {
  final WallpaperWorker worker;

  RedrawTask(WallpaperWorker worker) {
    this.worker = worker;
  }

  @Override
  public void run() {
    worker.update();
  }
}
