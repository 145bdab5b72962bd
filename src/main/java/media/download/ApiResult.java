package media.download;

/**
 * What an extractor reports to its listener: Success, Failed or Progress.
 */
public abstract class ApiResult {
}
