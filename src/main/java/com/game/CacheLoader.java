/*
 * Decodes every file of one archive group into a parameter set definition when constructed, then
 * serves them by id from an array; it also hands out viewport managers from a static pool.
 */
package com.game;

public final class CacheLoader
{
  private Archive archive;
  private int regionCount;
  private ParamSetDefinition[] files;
  public static HitMarkerLoader sharedCache;

  public CacheLoader(Archive archive)
  {
    this.archive = archive;
    // The group's file count is read once, and the array size and the loop bound both use the same
    // scaled product.
    this.regionCount = (this.archive.getFileCount(-1006924897 * BitMask.VALUE_26.value) * 1005943745);
    this.files = new ParamSetDefinition[this.regionCount * 589337665];
    for (int i = 0; i < this.regionCount * 589337665; i++)
    {
      byte[] bytes;
      // The archive lock covers only the byte read, so decoding runs without holding it.
      synchronized (this.archive)
      {
        bytes = this.archive.getArchiveBytes(-1006924897 * BitMask.VALUE_26.value, i);
      }
      ParamSetDefinition params = new ParamSetDefinition(i);
      // A file with no bytes still gets a definition for its id, which is patched and stored like
      // the rest.
      if (bytes != null)
      {
        ByteStream stream = new ByteStream(bytes);
        params.decodeParams(stream);
      }
      ParamSetDefinition.applyPatch(params);
      this.files[i] = params;
    }
  }

  public final ParamSetDefinition getFile(int id)
  {
    try
    {
      // A negative id yields a fresh definition that is not stored; an id at or past the end
      // throws, and the exception is wrapped.
      return id < 0 ? new ParamSetDefinition() : this.files[id];
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "ur.a()");
    }
  }

  static ViewportManager acquireBuffer()
  {
    try
    {
      // An empty pool yields a new instance; otherwise the count is decremented and the entry at
      // the decremented count is returned.
      return 0 == ViewportManager.poolSize * -848307417 ? new ViewportManager() : ViewportManager.pool[(ViewportManager.poolSize -= 265413783) * -848307417];
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "ur.a()");
    }
  }
}
