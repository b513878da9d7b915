package studio.tornevel.icons.ui;

import studio.tornevel.icons.core.Scan;

/**
 * Мост к тому, что интерфейс умеет только через хост. Кадр экрана не знает,
 * как положить строку в буфер обмена или закрыться, поэтому все
 * такие вещи идут через этот объект.
 */
public interface Host {

    /**
     * Кладёт текст в системный буфер обмена.
     * 
     * @param value текст для копирования.
     */
    void setClipboard(String value);

    /**
     * Читает текущий буфер обмена.
     * 
     * @return содержимое буфера.
     */
    String clipboard();

    /**
     * Переводит ключ.
     * 
     * @param key ключ перевода.
     * @param args аргументы подстановки.
     * @return локализованная строка.
     */
    String tr(String key, Object... args);

    /** Закрывает экран. */
    void close();

    /**
     * Сообщает, открыт ли интерфейс в мире.
     * 
     * @return `true`, если интерфейс открыт в мире.
     */
    boolean inWorld();

    /**
     * Отдаёт текущий скан.
     * 
     * @return скан.
     */
    Scan scan();
}
