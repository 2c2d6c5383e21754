package unnamed;

import java.util.List;

/**
 * Интерфейс подписчика на события
 */
public interface WifiListener {
            
    /**
     * Вызывается при получении результатов сканирования точек доступа
     * @param list список точек доступа
     * @param timestamp таймштамп
     */
    void onScanResults(long timestamp, List<AccessPoint> list);
    
    /**
     * Вызывается при смене типа передвижения пользователя
     * @param state тип передвижения
     */
    void onMoveStateChanged(int state);

    /**
     * Вызывается при изменении состояния wifi
     */
    void onWifiEnabled();
    
    /**
     * Вызывается, если результаты сканирования не поступили за отведённое время
     */
    void onWifiDisabled();
}
