package app.fairfax.uploader

import analytics.AnalyticsLogger
import config.FairFaxConfig
import connection.ConnectionManager
import fairfax2.FairFaxEventsRepositoryImpl
import fairfax2.FairFaxRemoteRepositoryImpl
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import lifecycle.LifeCycle

class FairFaxUploader(
    // Источник конфигурации FairFax
    private val configFlow: StateFlow<FairFaxConfig>,
    // Источник состояния жизненного цикла приложения (Foreground/Background)
    private val lifeCycle: LifeCycle,
    // Источник состояния сети
    connectionManager: ConnectionManager,
    // Репозиторий для чтения и удаления batch'ей
    private val eventStorage: FairFaxEventsRepositoryImpl,
    // Репозиторий удаленной отправки событий
    private val eventSender: FairFaxRemoteRepositoryImpl,
    scope: CoroutineScope
) {
    // Mutex для предотвращения параллельных выгрузок
    internal val uploadMutex = Mutex()

    // Канал для триггеров выгрузки
    private val triggerChannel = Channel<Unit>(Channel.CONFLATED)

    // Сигнал о завершении выгрузки
    internal val triggerFlow = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Must stay after uploadMutex, which the action reads in its constructor; above it, the action
     * would get an uninitialised mutex.
     */
    private val uploadSafely = UploadSafelyAction(this)

    /**
     * Runs after all property initialisers, so uploadSafely exists before any trigger can fire.
     */
    init {
        val readinessFlow = configFlow
            .map { config -> config.isEnabled }
            .distinctUntilChanged()
        // Each input is deduplicated, so a repeated config or network value does not restart the
        // trigger flows.
        val connectivityFlow = connectionManager.observeConnection()
            .asStateFlow()
            .map { state -> state.isConnected }
            .distinctUntilChanged()
        // Функция считается "готовой" только когда есть валидная конфигурация и подключение есть
        combine(readinessFlow, connectivityFlow) { ready, connected ->
            ready && connected
        }
            .onEach { enabled ->
                AnalyticsLogger.i("[FAIRFAX][UPLOADER] enabled=$enabled")
            }
            .distinctUntilChanged()
            .flatMapLatest { enabled ->
                // Слушаем триггеры выгрузки только когда функция "включена"
                if (enabled) triggersFlow() else emptyFlow()
            }
            .onEach { uploadSafely() }
            .launchIn(scope)

        // Ручной триггер выгрузки
        scope.launch {
            // Manual triggers skip the enabled/connected gate; the conflated channel folds
            // repeated signals into one pending upload.
            triggerChannel.receiveAsFlow().collect {
                AnalyticsLogger.i("[FAIRFAX][UPLOADER][TRIGGER] Manual")
                uploadSafely()
            }
        }
    }

    // Источники триггеров выгрузки: накопился batch или приложение ушло в фон
    private fun triggersFlow(): Flow<Unit> = merge(
        eventStorage.observeCount()
            .filter { count -> count >= configFlow.value.batchSize }
            .map { }
            .onEach { BatchSizeTriggerLogger.log() },
        backgroundTriggerFlow()
            .onEach { BackgroundTriggerLogger.log() }
    )

    /**
     * Триггер, который эмитит при уходе приложения в фон (переход из foreground в background)
     *
     * Использует lifeCycle.isForeground и стартует с false,
     * так что первое false не считается переходом.
     */
    private fun backgroundTriggerFlow(): Flow<Unit> = flow {
        // Reset whenever flatMapLatest resubscribes on re-enable, so a background value right
        // after that is not treated as a transition.
        var wasForeground = false
        lifeCycle.isForeground.collect { foreground ->
            // Ищем момент, когда «foreground=true» -> «foreground=false»
            if (wasForeground && !foreground) emit(Unit)
            wasForeground = foreground
        }
    }

    /**
     * Цикл выгрузки всех доступных событий по батчам
     *
     * Алгоритм:
     * 1. Берём batch из хранилища
     * 2. Отправляем его на сервер
     * 3. Получаем id событий, которые принял сервер
     * 4. Удаляем эти события
     * 5. Повторяем, пока есть события и хотя бы одно из них удаляется
     */
    suspend fun uploadBatchLoop() {
        AnalyticsLogger.i("[FAIRFAX][UPLOADER] Start to upload batch...")

        // A cancelled caller returns before touching storage.
        if (!coroutineContext.isActive) return

        // Config is re-read before each batch, so size or limit changes apply from the next batch.
        var config = configFlow.value
        var batch = eventStorage.getBatch(config.batchSize, config.batchLimit)

        // Пока в storage ещё есть события — пробуем их отправить
        while (batch.isNotEmpty()) {
            // Отправляем batch на сервер
            val sendResult = runCatching {
                AnalyticsLogger.i("[FAIRFAX][UPLOADER] sending ${batch.size} events...")
                eventSender.send(batch)
            }.getOrElse { e ->
                if (e is CancellationException) throw e
                AnalyticsLogger.e("[FAIRFAX][UPLOADER] send fatal error: ${e.message}")
                // Non-local return out of uploadBatchLoop; the batch stays stored for a later
                // trigger.
                return // fatal error -> прекращаем цикл
            }

            // Если сервер вернул ошибку — логируем её
            if (sendResult.error != null) {
                // An error does not stop the loop: ids the server still accepted are deleted
                // below.
                AnalyticsLogger.e("[FAIRFAX][UPLOADER] send error: ${sendResult.error?.message}")
            }

            // Only accepted ids are removed; the rest of the batch stays stored and can be fetched
            // again.
            val affectedIds = sendResult.affectedIds

            // Если affectedIds пустой, ничего не удаляем и выходим
            if (affectedIds.isEmpty()) {
                AnalyticsLogger.i("[FAIRFAX][UPLOADER] no affected events from server, stopping loop")
                // Stops a batch the server took none of from being resent in a tight loop.
                return
            }

            // Удаляем события через DAO
            val removed = eventStorage.dao.deleteByIds(affectedIds)
            AnalyticsLogger.i("[FAIRFAX][UPLOADER] deleted $removed events")

            // Если ничего не удалено — завершаем цикл
            if (removed == 0) {
                // Every later pass has deleted at least one event, so the loop ends once storage
                // drains or deletions stop.
                AnalyticsLogger.i("[FAIRFAX][UPLOADER] no events deleted despite affected ids, stopping loop")
                return
            }

            if (!coroutineContext.isActive) return

            // Берём актуальный конфиг
            config = configFlow.value

            // Берём следующий batch
            batch = eventStorage.getBatch(config.batchSize, config.batchLimit)
        }

        // Когда batch пустой — просто выходим из цикла
        AnalyticsLogger.i("[FAIRFAX][UPLOADER] no events, skip sending...")
    }
}
