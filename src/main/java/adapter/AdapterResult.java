package adapter;

/**
 * Result type of AdapterManager.recycleAdapter.
 */
public class AdapterResult {
}
