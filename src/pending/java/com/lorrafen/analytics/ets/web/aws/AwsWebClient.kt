/*
 * Sends Kinesis put requests through an AWS SDK client and reduces the outcome to 0 for success or
 * 4 otherwise. The client is built from the config's region and pool id. It is rebuilt whenever a
 * later config emission changes either value. sendRequest, createClient and the config listener
 * all lock this object, so the client is never swapped during a send. Only the listed service
 * errors and HTTP-execution failures count as failures; any other exception counts as success.
 */
package com.lorrafen.analytics.ets.web.aws

import android.content.Context
import android.util.Base64
import com.amazonaws.AmazonClientException
import com.amazonaws.ClientConfiguration
import com.amazonaws.auth.AWSCredentialsProvider
import com.amazonaws.auth.BasicAWSCredentials
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.internal.StaticCredentialsProvider
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.kinesis.AmazonKinesis
import com.amazonaws.services.kinesis.AmazonKinesisClient
import com.amazonaws.services.kinesis.model.KMSAccessDeniedException
import com.amazonaws.services.kinesis.model.KMSDisabledException
import com.amazonaws.services.kinesis.model.KMSInvalidStateException
import com.amazonaws.services.kinesis.model.KMSNotFoundException
import com.amazonaws.services.kinesis.model.KMSOptInRequiredException
import com.amazonaws.services.kinesis.model.KMSThrottlingException
import com.amazonaws.services.kinesis.model.LimitExceededException
import com.amazonaws.services.kinesis.model.ProvisionedThroughputExceededException
import com.amazonaws.services.kinesis.model.ResourceInUseException
import com.amazonaws.services.kinesis.model.ResourceNotFoundException
import com.amazonaws.services.kinesisfirehose.model.InvalidKMSResourceException
import com.amazonaws.services.kinesisfirehose.model.ServiceUnavailableException
import com.lorrafen.analytics.ets.config.EtsConfigManager
import com.lorrafen.analytics.ets.domain.EtsProcessResult
import com.lorrafen.analytics.ets.log.aws.AwsTrackerLog
import com.lorrafen.analytics.ets.web.WebClient

internal class AwsWebClient(
    private val context: Context,
    private val isDebug: Boolean,
    configManager: EtsConfigManager,
) : WebClient<AwsWebRequest> {

    /**
     * Evaluated lazily, only when createClient needs static credentials. The debug or prod
     * constant is Base64-decoded into a string, and that string is then reversed.
     */
    private val accessKey: String by lazy {
        String(
            Base64.decode(
                if (isDebug) {
                    TEST_ACCESS_KEY
                } else {
                    PROD_ACCESS_KEY
                },
                Base64.DEFAULT
            )
        ).reversed()
    }

    /**
     * Built the same way as accessKey, from the matching secret constant.
     */
    private val secretKey: String by lazy {
        String(
            Base64.decode(
                if (isDebug) {
                    TEST_SECRET_KEY
                } else {
                    PROD_SECRET_KEY
                },
                Base64.DEFAULT
            )
        ).reversed()
    }

    /**
     * These fields initialize in declaration order, so region and pool id exist before
     * createClient runs.
     */
    private var currentRegion = getRegion(configManager.config.region)
    private var currentPoolId = configManager.config.poolId
    private var client = createClient(currentRegion, currentPoolId)

    init {
        // skip(1) ignores the first emission, so only later config changes can rebuild the client.
        configManager.asConfigObservable()
            .skip(1)
            .doOnNext { config ->
                synchronized(this@AwsWebClient) {
                    val newRegion = getRegion(config.region)
                    val newPoolId = config.poolId
                    // Comparing both values avoids rebuilding the client and its credentials when
                    // a new config leaves them unchanged.
                    if (currentRegion != newRegion || currentPoolId != newPoolId) {
                        currentRegion = newRegion
                        currentPoolId = newPoolId
                        client = createClient(newRegion, newPoolId)
                    }
                }
            }
            .subscribe()
    }

    @Synchronized
    private fun createClient(region: Region, poolId: String): AmazonKinesis {
        // A non-empty pool id selects Cognito identity-pool credentials in the same region. An
        // empty one uses static keys, and this is the only path that touches the lazy key fields.
        val credentialsProvider: AWSCredentialsProvider = if (poolId.isNotEmpty()) {
            CognitoCachingCredentialsProvider(
                context,
                poolId,
                Regions.fromName(region.name),
            )
        } else {
            StaticCredentialsProvider(BasicAWSCredentials(accessKey, secretKey))
        }

        val client = AmazonKinesisClient(
            credentialsProvider,
            //Turn off the SDK's own retries
            ClientConfiguration().apply { maxErrorRetry = 0 }
        )

        AwsTrackerLog.i("AWS client region: ${region.name}, poolId: $poolId")
        client.setRegion(region)

        return client
    }

    /**
     * When Region.getRegion returns null for an unknown name, the region falls back to US_EAST_1.
     */
    private fun getRegion(regionName: String): Region {
        return Region.getRegion(regionName)
            ?: Region.getRegion(Regions.US_EAST_1)
    }

    @EtsProcessResult
    @Synchronized
    override fun sendRequest(request: AwsWebRequest): Int {
        // This when is used as an expression without else, so it compiles only because
        // AwsWebRequest has exactly these two subtypes.
        return when (request) {
            is AwsWebRequest.SingleAwsWebRequest -> sendSingleRequest(request)
            is AwsWebRequest.BatchAwsWebRequest -> sendBatchRequest(request)
        }.let { isSuccess ->
            if (isSuccess) {
                0
            } else {
                4
            }
        }
    }

    private fun sendSingleRequest(request: AwsWebRequest.SingleAwsWebRequest): Boolean {
        return try {
            client.putRecord(request.request)
            true // Success
        } catch (e: Exception) {
            AwsTrackerLog.i("Exception during single request: ${e.message}")
            //filter only recoverable and maybe transient errors for later resend attempts
            e.isSuccess()
        }
    }

    private fun sendBatchRequest(request: AwsWebRequest.BatchAwsWebRequest): Boolean {
        return try {
            // Success only when no record in the batch was rejected
            (client.putRecords(request.request).failedRecordCount ?: 0) == 0
        } catch (e: Exception) {
            AwsTrackerLog.i("Exception during batch request: ${e.message}")
            //filter only recoverable and maybe transient errors for later resend attempts
            e.isSuccess()
        }
    }


    /**
     * True means the exception is reported as success. The specific service exceptions sit before
     * AmazonClientException, which they extend through AmazonServiceException, so they match
     * first. For the client branch, != true makes a null message count as success.
     */
    private fun Exception.isSuccess(): Boolean {
        return when (this) {
            //Service-side errors that may go away later are reported as failures
            is KMSAccessDeniedException,
            is KMSDisabledException,
            is KMSInvalidStateException,
            is KMSNotFoundException,
            is KMSOptInRequiredException,
            is KMSThrottlingException,
            is LimitExceededException,
            is ProvisionedThroughputExceededException,
            is ResourceInUseException,
            is ResourceNotFoundException,
            is InvalidKMSResourceException,
            is com.amazonaws.services.kinesisfirehose.model.ResourceNotFoundException,
            is ServiceUnavailableException,
            -> {
                false
            }
            is AmazonClientException -> {
                //Spirit: All errors considered as success except http issues
                //If for any reason any http issue appears, we have to recover it and send later
                message?.startsWith("Unable to execute HTTP request") != true
            }
            else -> {
                // Exceptions outside the AWS SDK hierarchy also count as success, so sendRequest
                // returns 0 for them.
                true
            }
        }
    }
}

private const val PROD_ACCESS_KEY = "VUpCZvhDDBCsI7y5ANGAV2WSG4RP"
private const val PROD_SECRET_KEY = "T0EevimSPINZPzT7SVlVJjgqw8fxdHPOH6OFnbG8JtRWRGUbxh4OGzu="
private const val TEST_ACCESS_KEY = "RTtUFtvZY2hZJmg6TdtUS8SJV5FP"
private const val TEST_SECRET_KEY = "TXTXNItkp5bsNYCNVWriCn5jKSz0ICS8IjPeCOZIWeAcAOIJCuRxNhm="
